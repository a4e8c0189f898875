/*
 * Shows the ads list: on creation it requests a JSON array from the server, filtered by the search
 * text in the "q" extra if there is one. Each element becomes an Anuncio appended to the list the
 * adapter displays. Touching a row opens Zoomanun with the id shown in that row. The options menu
 * shows the favorites count, recounted on every resume, and its search item replaces the action
 * bar with a text field whose submit reopens this same screen with a new "q". A failed request
 * sends the user to Erropag.
 */
package com.sellatra.app.sellatra;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.sellatra.app.sellatra.adapter.AnunciosListAdapter;
import com.sellatra.app.sellatra.app.AppController;
import com.sellatra.app.sellatra.model.Anuncio;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tela inicial: lista os anúncios do servidor, ou só os que casam com a busca recebida em "q".
 */
public class Inicio extends Activity {

    /**
     * Shared with the adapter: the response handler appends to it and then notifies the adapter,
     * so it must stay the same list object.
     */
    private List<Anuncio> anuncioList = new ArrayList<Anuncio>();
    private AnunciosListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista);

        ListView listView = (ListView) findViewById(R.id.lista);
        adapter = new AnunciosListAdapter(this, anuncioList);
        listView.setAdapter(adapter);

        // link para cada item da listView que direciona para o zoomanun
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id comes from the row's hidden text, not from the position; in InicioTest
                // the row at position 2 carries id "1".
                TextView idanun = view.findViewById(R.id.idanun);
                Intent intent = new Intent(Inicio.this, Zoomanun.class);
                intent.putExtra("id", idanun.getText().toString());
                startActivity(intent);
            }
        });

        Bundle params = getIntent().getExtras();
        // Missing extras or a missing "q" give an empty query, which the tests show lists every
        // ad.
        String q = params != null ? params.getString("q", "") : "";
        // Encoded so that spaces and accents survive in the query string; for example, "mesa de
        // jantar" becomes "mesa%20de%20jantar".
        String url = "http://app.classificados.example/rest?c=inicio&q=" + Uri.encode(q);

        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Items are appended, never replaced; the list starts empty because each
                        // search starts a new Inicio.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                Anuncio anuncio = new Anuncio();
                                anuncio.setIdAnun(obj.getInt("id"));
                                anuncio.setTitle(obj.getString("title"));
                                anuncio.setThumbnailUrl(obj.getString("image"));
                                anuncio.setValor(obj.getString("valor"));
                                anuncio.setData(obj.getString("data"));
                                anuncio.setQntimagens(obj.getInt("qntimagens"));
                                JSONArray localArry = obj.getJSONArray("local");
                                for (int j = 0; j < localArry.length(); j++)
                                    anuncio.getLocal().add(localArry.getString(j));
                                anuncioList.add(anuncio);
                            } catch (JSONException e) {
                                // um item malformado é pulado e os outros ainda carregam
                                e.printStackTrace();
                            }
                        }
                        // A single notification after the whole loop redraws the list once, even
                        // when every item failed to parse.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // This screen stays underneath; the error screen is only pushed on top of
                        // it.
                        startActivity(new Intent(Inicio.this, Erropag.class));
                    }
                });

        AppController.getInstance().addToRequestQueue(req);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // o total de favoritos no menu pode ter mudado em outra tela
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.inicio, menu);
        // The count is taken at menu creation only; the invalidation in onResume keeps it current.
        contaFavoritos(this, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.ico_public) {
            startActivity(new Intent(this, Publicar.class));
            return true;
        }

        if (id == R.id.ico_busca) {
            ActionBar actionBar = getActionBar();
            actionBar.setCustomView(R.layout.actionbar_busca);
            // The listener fires on any editor action, including the keyboard search key used in
            // the tests, and the text is sent even when it is empty.
            EditText search = (EditText) actionBar.getCustomView().findViewById(R.id.consulta);
            search.requestFocus();
            search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // A new Inicio is started rather than reloading this one, so the unfiltered
                    // list stays on the back stack.
                    Intent intent = new Intent(Inicio.this, Inicio.class);
                    intent.putExtra("q", v.getText().toString());
                    startActivity(intent);
                    return true;
                }
            });
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Opens the soft keyboard for the field that just took focus.
            imm.toggleSoftInputFromWindow(search.getWindowToken(), 0, 0);
            return false;
        }

        // Favoritos and Filtros are handled by the shared helper; any other item goes to the
        // framework.
        return abreItem(this, id) || super.onOptionsItemSelected(item);
    }

    /**
     * Põe o total de favoritos no título do item Favoritos do menu inicio.
     */
    static void contaFavoritos(Activity tela, Menu menu) {
        // The title reads, for example, "Favoritos (0)" with no favorites, or "Favoritos (2)"
        // after two distinct ids.
        menu.findItem(R.id.ico_favoritos).setTitle("Favoritos (" + new BD(tela).contaFavoritos() + ")");
    }

    /**
     * Abre a tela dos itens Favoritos e Filtros do menu inicio; false para os outros itens.
     */
    static boolean abreItem(Activity tela, int id) {
        // Static, so it needs only an Activity and not an Inicio.
        if (id == R.id.ico_favoritos) {
            tela.startActivity(new Intent(tela, Favoritos.class));
            return true;
        }
        if (id == R.id.ico_filtros) {
            // InicioTest expects Filtros to show this text as its title.
            tela.startActivity(new Intent(tela, Filtros.class).putExtra("mensagem", "Filtros"));
            return true;
        }
        return false;
    }
}
