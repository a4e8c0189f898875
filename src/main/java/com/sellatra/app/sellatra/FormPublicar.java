/*
 * Collects title, description, price and image links for a new ad and posts them to the server's
 * publish endpoint, together with the category stored in BD and the state received in the intent.
 * The image-links field is restored from the BD draft in onCreate and written back to it in
 * onPause, so the links survive leaving the screen. On an answer containing "OK", the field and
 * the draft are emptied and the screen finishes. Any other answer, or a network error, only shows
 * a toast and keeps the typed values.
 */
package com.sellatra.app.sellatra;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sellatra.app.sellatra.app.AppController;

import java.util.HashMap;
import java.util.Map;

/**
 * Formulário de publicação: título, descrição, valor e links das imagens. Os links ficam no
 * rascunho do BD enquanto o anúncio não é publicado.
 */
public class FormPublicar extends Activity {

    /**
     * State id chosen on the previous screen and sent as "estado"; it is read once in onCreate.
     */
    private String estado;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_publicar);

        estado = getIntent().getStringExtra("estado");

        // recupera as imagens do rascunho
        EditText imagens = (EditText) findViewById(R.id.imagens);
        // Gives an empty string when the draft holds nothing, as BDTest shows after
        // apgImgRascunho.
        imagens.setText(new BD(this).buscaImgRascunho());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // guarda as imagens no rascunho ao sair do formulário
        new BD(this).atuImgRascunho(this);
    }

    public String getImagens() {
        EditText imagens = (EditText) findViewById(R.id.imagens);
        return imagens.getText().toString();
    }

    public void publicar(View v) {
        final EditText titulo = (EditText) findViewById(R.id.titulo);
        final EditText descricao = (EditText) findViewById(R.id.descricao);
        final EditText valor = (EditText) findViewById(R.id.valor);

        // Only empty fields are rejected, and imagens may stay empty. For example, descricao "Sem
        // título" and valor "10" with no title stop here, so no request is queued and the screen
        // stays open.
        if (titulo.length() == 0 || descricao.length() == 0 || valor.length() == 0) {
            Toast.makeText(this, "Título, descrição e valor são necessários!", Toast.LENGTH_SHORT).show();
            return;
        }

        final Map<String, String> params = new HashMap<String, String>();
        params.put("titulo", titulo.getText().toString());
        params.put("descricao", descricao.getText().toString());
        params.put("valor", valor.getText().toString());
        // Category saved by the previous screen through defineCat; it is an empty string if none
        // was chosen.
        params.put("cat", new BD(this).consultaCat());
        params.put("estado", estado);
        params.put("imagens", getImagens());

        StringRequest req = new StringRequest(Request.Method.POST,
                "http://app.classificados.example/rest?c=publicar",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Success is detected by substring, so any body containing "OK" counts.
                        if (response.contains("OK")) {
                            // publicado: o rascunho fica vazio
                            ((EditText) findViewById(R.id.imagens)).setText("");
                            new BD(FormPublicar.this).apgImgRascunho();
                            Toast.makeText(FormPublicar.this, "Anúncio publicado!", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(FormPublicar.this, "Erro! Verifique os campos digitados.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(FormPublicar.this, "Erro ao publicar, tente novamente.", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(req);
    }
}
