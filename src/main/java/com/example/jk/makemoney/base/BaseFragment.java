/*
 * Base for fragments that inflate their layout without attaching it, bind views with ButterKnife
 * and then run the subclass setup, in that order. Subclasses supply only the layout id and the
 * setup hook. showError forwards to the host activity, which must be a BaseActivity or the cast
 * fails.
 */
package com.example.jk.makemoney.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.example.jk.makemoney.net.response.BaseResponse;

public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutID(), container, false);
        // 绑定控件后再初始化，子类在 initViewsAndEvents 中直接使用 @BindView 字段
        ButterKnife.bind(this, view);
        initViewsAndEvents(view);
        return view;
    }

    /**
     * 错误处理交给宿主 Activity，401 时由它跳转登录页
     */
    public void showError(BaseResponse baseResponse) {
        ((BaseActivity) getActivity()).showError(baseResponse);
    }

    /**
     * @return 布局文件
     */
    public abstract int getLayoutID();

    /**
     * 初始化视图和事件
     */
    protected abstract void initViewsAndEvents(View view);
}
