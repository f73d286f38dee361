package com.example.jk.makemoney.ui;

/**
 * 主题、频道等网页，与 MallWebActivity 相同
 */
public class MallWebProductActivity extends MallWebActivity {
}
