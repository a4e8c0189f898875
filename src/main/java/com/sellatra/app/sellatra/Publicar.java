/*
 * Runs the first two steps of publishing in one ListView. It loads categories from the server;
 * when one is tapped, it stores the category id in BD and reloads the same list with states. The
 * current step is told apart by the type of adapter on the list, so the adapter choice in carrega
 * and the click handler depend on each other. Tapping a state starts FormPublicar with that
 * state's id and closes this screen. A network error also closes it, after opening Erropag.
 */
package com.sellatra.app.sellatra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.sellatra.app.sellatra.adapter.PublicarSetEstadoAdapter;
import com.sellatra.app.sellatra.adapter.PublicarSetcatAdapter;
import com.sellatra.app.sellatra.app.AppController;
import com.sellatra.app.sellatra.model.SetCatPublicar;
import com.sellatra.app.sellatra.model.SetEstadoPublicar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Primeiro passo da publicação: escolhe a categoria (guardada no BD) e depois o estado, e abre o
 * formulário para esse estado.
 */
public class Publicar extends Activity {

    /**
     * Kept in a field because each carrega response swaps the adapter on it.
     */
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista);

        listView = (ListView) findViewById(R.id.lista);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both adapters must expose the id in a view with id idcatpub; that text, not the
                // position, is what gets stored or forwarded.
                TextView idcat = view.findViewById(R.id.idcatpub);
                String escolhido = idcat.getText().toString();

                // A category tap, such as "Veículos" with id "1" in PublicarTest, stores "1" and
                // asks for states. A state tap, such as "São Paulo", forwards "35".
                if (parent.getAdapter() instanceof PublicarSetcatAdapter) {
                    // guarda a categoria para o formulário e mostra os estados na mesma lista
                    new BD(Publicar.this).defineCat(escolhido);
                    carrega("estados");
                } else {
                    Intent intent = new Intent(Publicar.this, FormPublicar.class);
                    intent.putExtra("estado", escolhido);
                    startActivity(intent);
                    // Because this screen finishes, going back from the form returns to the screen
                    // before Publicar, not to the state list.
                    finish();
                }
            }
        });

        carrega("categorias");
    }

    /**
     * Busca no servidor as categorias ou os estados e os mostra na lista.
     */
    private void carrega(final String controller) {
        // The controller name, "categorias" or "estados", selects the server endpoint and also
        // which model the response is parsed into.
        String url = "http://app.classificados.example/rest?c=" + controller;

        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Both lists are created, but only the one matching controller is filled
                        // and shown.
                        List<SetCatPublicar> cats = new ArrayList<SetCatPublicar>();
                        List<SetEstadoPublicar> estados = new ArrayList<SetEstadoPublicar>();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                if (controller.equals("estados"))
                                    estados.add(new SetEstadoPublicar(obj.getString("nome"), obj.getInt("id")));
                                else
                                    cats.add(new SetCatPublicar(obj.getString("nome"), obj.getInt("id")));
                            } catch (JSONException e) {
                                // A malformed element is dropped and the rest are still listed.
                                e.printStackTrace();
                            }
                        }
                        // A new adapter replaces the old one; until the states arrive, the
                        // category list stays visible and can still be tapped.
                        if (controller.equals("estados"))
                            listView.setAdapter(new PublicarSetEstadoAdapter(Publicar.this, estados));
                        else
                            listView.setAdapter(new PublicarSetcatAdapter(Publicar.this, cats));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        startActivity(new Intent(Publicar.this, Erropag.class));
                        finish();
                    }
                });

        AppController.getInstance().addToRequestQueue(req);
    }
}
