package com.sellatra.app.sellatra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity da tela de filtros; usa a mensagem recebida como título.
 */
public class Filtros extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtros);

        Intent intent = getIntent();
        Bundle parametros = intent.getExtras();
        // getExtras returns null when the intent has no extras, so callers must always pass
        // "mensagem".
        String mostraTexto = parametros.getString("mensagem");
        setTitle(mostraTexto);
    }
}
