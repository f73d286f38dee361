/*
 * Callback for one API call: subclasses must implement onNext, while onFail and onError do nothing
 * unless overridden.
 */
package com.example.jk.makemoney.net;

import com.example.jk.makemoney.net.response.BaseResponse;

public abstract class HttpOnNextListener<T> {

    public abstract void onNext(T t);

    public void onFail(BaseResponse errResponse) {
    }

    public void onError(Throwable e) {
    }
}
