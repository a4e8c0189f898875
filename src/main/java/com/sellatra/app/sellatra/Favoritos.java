package com.sellatra.app.sellatra;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.sellatra.app.sellatra.adapter.FavoritosAdapter;
import com.sellatra.app.sellatra.app.AppController;
import com.sellatra.app.sellatra.model.FavoritosSG;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the favorite ads: ids come from the local favoritos table and the details from the server.
 */
public class Favoritos extends Activity {
	// Log tag
	private static final String TAG = Favoritos.class.getSimpleName();


	private ProgressDialog pDialog;
	/**
	 * Shared with the adapter. Parsed items are appended here, then notifyDataSetChanged redraws
	 * the list.
	 */
	private List<FavoritosSG> anuncioList = new ArrayList<FavoritosSG>();
	private ListView listView;
	private FavoritosAdapter adapter;
	private long id; //var do item selecionado

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favoritos);


		listView = (ListView) findViewById(R.id.favoritolist);
		adapter = new FavoritosAdapter(this, anuncioList);
		listView.setAdapter(adapter);

		// obter os IDs dos anúncios em favoritos
		BD bd = new BD(this);
		// Returns, for example, "3|7|", or null when there are no favorites. It is appended to the
		// URL unchanged.
		String ids = bd.verFavoritos(this);

        // link para cada item da listView que direciona para o zoomanun
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The ad id is read from the row's text view, not derived from the list position.
                TextView idanun = view.findViewById(R.id.idanun);
                String anun = idanun.getText().toString();

                // alterar para zoom de anúncio
                Intent intent = new Intent(Favoritos.this, Zoomanun.class);

                Bundle b = new Bundle();
                b.putString("id", anun); //Your id
                intent.putExtras(b); //Put your id to your next Intent

                startActivity(intent);
            } // fim método OnItemClick
        }); // fim listener itens da lista

        // pDialog para carregamento da api json
		pDialog = new ProgressDialog(this);
        pDialog.setMessage("carregando...");
		pDialog.show();

        // rota para os anúncios em favoritos
		String route = "https://app.classificados.example/";
        String api = "rest";
        String controller = "?c=favoritos&l=";
        // obtém a url de acesso para recuperar dados do json
		String url = route + api + controller + ids;

		// With ids 3 and 7 the query ends in c=favoritos&l=3|7|.
		JsonArrayRequest req = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						Log.d(TAG, response.toString());
						// The dialog is dismissed on both the success and the error path.
						hidePDialog();

						// Parsing json
						for (int i = 0; i < response.length(); i++) {
							try {

								JSONObject obj = response.getJSONObject(i);
								FavoritosSG anuncio = new FavoritosSG();
								anuncio.setTitle(obj.getString("title"));
								anuncio.setThumbnailUrl(obj.getString("image"));
								// id must arrive as a JSON number, not as a quoted string.
								anuncio.setIdAnun(((Number) obj.get("id")).intValue());
                                anuncio.setValor(obj.getString("valor"));
                                JSONArray localArry = obj.getJSONArray("local");
                                ArrayList<String> local = new ArrayList<String>();
                                for (int j = 0; j < localArry.length(); j++)
                                {
                                    // Every entry in "local" must be a JSON string.
                                    local.add((String) localArry.get(j));
                                }
                                anuncio.setLocal(local);

                                // adicionar o anúncio à lista
								anuncioList.add(anuncio);

							} catch (JSONException e) {
								// A malformed item is skipped and the remaining items still load.
								e.printStackTrace();
							}

						} // fim parsing json

						// notificando o adapter que alguma mudança ocorreu
						adapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						hidePDialog();
					}
				});

		// Adicionando requisição na fila
		AppController.getInstance().addToRequestQueue(req);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog's window from outliving the activity when it closes
		// before the response arrives.
		hidePDialog();
	}

	/**
	 * Sets the field to null after dismissing, so a second call does nothing.
	 */
	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	/**
	 * Remove o anúncio dos favoritos e recarrega a lista.
	 * @param view
	 */
	public void removeFav(View view) {
		ImageView btexc = view.findViewById(R.id.btexcluifav);
		// The delete button's content description carries the ad id.
		String id = btexc.getContentDescription().toString();
		BD bd = new BD(this);

		bd.removeFavorito(id);

		Toast.makeText(this, "Anúncio removido.", Toast.LENGTH_LONG).show();
		// Reloads by starting a fresh Favoritos, which re-reads the table and fetches again, then
		// closes this one.
		Intent intent = new Intent(this, Favoritos.class);
		startActivity(intent);
		finish();
	}

	public void setId(long id) {
		this.id = id;
	}
}
