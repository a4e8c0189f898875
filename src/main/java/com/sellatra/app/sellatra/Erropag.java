/*
 * Shows a static error page by inflating the activity_erro layout, with no other logic.
 */
package com.sellatra.app.sellatra;

import android.app.Activity;
import android.os.Bundle;

/**
 * Página de erro
 */
public class Erropag extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erro);

    }
}
