/*
 * Shows the full detail of one ad. onCreate reads the "id" extra, appends it to a REST query and
 * queues a Volley JsonArrayRequest through AppController. The response listener writes each
 * returned object's fields into the layout's views, removes the call and SMS icons when there is
 * no phone, and gives the image URLs to a ZoomImageAdapter on the ViewPager. A network error opens
 * Erropag and finishes this screen. The email, call and SMS handlers read their values back from
 * those text views, so they show server data only after the response has been bound.
 */
package com.sellatra.app.sellatra;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.sellatra.app.sellatra.adapter.ZoomImageAdapter;
import com.sellatra.app.sellatra.app.AppController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Zoomanun extends Activity {
    // Log tag
    private static final String TAG = Zoomanun.class.getSimpleName();
    private ActionBar actionBar;
    /**
     * Holds the ad id for the whole screen. It is used in the request URL, passed to EnviarEmail,
     * put at the end of the shared link and returned by getId; it stays empty when the activity
     * starts without extras.
     */
    public  String id;

    Bundle newBundy = new Bundle();
    private ProgressDialog pDialog;
    private ArrayList<String> imagens = new ArrayList<>();
    Button button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so this screen slides in from the right; fechar,
        // onBackPressed and onDestroy apply the reverse slide on the way out.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zoomanun);

        // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home, which
        // calls fechar.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        Bundle params = intent.getExtras();

        if (params != null)
        {
            id = params.getString("id");

        }else{
            // With no extras the request is still sent, with an empty id value at the end of the
            // query.
            id = "";
        }

    String host = "http://app.classificados.example/";
    String path = "rest";
    String query = "?c=zoomanun&id=";

    // The id is appended as it is, without URL encoding, so id 42 makes the query end in &id=42.
    String url = host + path + query + id;
        // Declared final so the anonymous response listener can use them; vp is the same view the
        // loop later looks up again as viewp.
        final ViewPager vp = (ViewPager) findViewById(R.id.imgpager);
        final ProgressBar pg = (ProgressBar)findViewById(R.id.progress);
        final LinearLayout zoml = (LinearLayout)findViewById(R.id.corpozoom);

        // Informando a url para a classe JsonArrayRequest e retornando um array json
        // No caso: dados do anuncio de acordo com o id passado por parametro.
        JsonArrayRequest anuncioReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // An empty array means no ad has this id.
                        if (response.length() == 0) {
                            // The loop below then runs zero times, so the ad box never gets its
                            // border and padding.
                            pg.setVisibility(View.GONE);
                            Toast.makeText(Zoomanun.this, "Item nao encontrado!", Toast.LENGTH_LONG).show();
                        }
                        // Every object writes into the same views, so if the array held several
                        // ads, the last one is what stays on screen.
                        for (int i = 0; i < response.length(); i++) {
                            try
                            {
                                // Setando as propriedades na variveis com o mesmo nome na tela
                                TextView titulo = (TextView) findViewById(R.id.titlezoom);
                                TextView descricao = (TextView) findViewById(R.id.descricao);
                                TextView btmail = (TextView) findViewById(R.id.txmail);
                                TextView btfone = (TextView) findViewById(R.id.txfone);
                                TextView valor = (TextView) findViewById(R.id.valor);
                                TextView data = (TextView) findViewById(R.id.data);
                                TextView local = (TextView) findViewById(R.id.local);
                                ImageView icosms = (ImageView) findViewById(R.id.ico_sms);
                                ImageView icoligar = (ImageView) findViewById(R.id.ico_ligar);
                                ImageView pinomapa = (ImageView) findViewById(R.id.pinomapa);
                                LinearLayout lay = (LinearLayout) findViewById(R.id.llayzoom);
                                LinearLayout laypager = (LinearLayout) findViewById(R.id.lnpager);
                                ViewPager viewp = (ViewPager) findViewById(R.id.imgpager);

                                // An element that is not an object throws JSONException here,
                                // which is handled by the catch below.
                                JSONObject obj = response.getJSONObject(i);

                                // Recuperando os atributos
                                titulo.setText(obj.getString("titulo"));
                                descricao.setText(obj.getString("descricao"));
                                btmail.setText(obj.getString("mail"));
                                valor.setText(obj.getString("valor"));
                                data.setText(obj.getString("data"));
                                local.setText(obj.getString("local"));
                                pinomapa.setBackgroundResource(R.drawable.pinomapa);

                                // Se nao houver telefone, esconde o botao sms e ligar
                                if(obj.getString("tel").equals("")){
                                    lay.removeView(icosms);
                                    lay.removeView(icoligar);
                                }else{
                                    btfone.setText(obj.getString("tel"));
                                }

                                // The spinner is hidden only after every text field above has
                                // parsed.
                                pg.setVisibility(View.GONE);

                                zoml.setBackgroundResource(R.drawable.border_shadow);
                                // These padding values are raw pixels, not density-independent
                                // units.
                                zoml.setPadding(22, 0, 22, 14);


                                // Recuperando as imagens
                                JSONArray imagensArry = obj.getJSONArray("images");

                                // Se nao houver imagens, remove o pager
                                if(imagensArry.length() == 0){

                                    // Removing the pager from its parent means it takes no space
                                    // when there are no pages.
                                    laypager.removeView(viewp);

                                }else{
                                    // Capturando as URL das imagens.
                                    String[] arr = new String[imagensArry.length()];

                                    for (int j = 0; j < imagensArry.length(); j++) {

                                        // Each element is cast to String, so every entry must be a
                                        // JSON string.
                                        arr[j] = (String) imagensArry.get(j);
                                    }


                                    // Colocando no adaptador de image
                                    vp.setAdapter(new ZoomImageAdapter(Zoomanun.this, arr));

                                    // Setando o indicador de swaip
                                    UnderlinePageIndicator titleIndicator = (UnderlinePageIndicator)findViewById(R.id.indicator);
                                    // Links the underline indicator to the same pager so that it
                                    // follows the current page.
                                    titleIndicator.setViewPager(vp);
                                }

                            } catch (JSONException e)
                            {
                                // This is the same message as the empty-result case, so a
                                // malformed reply looks like a missing ad to the user.
                                Toast.makeText(Zoomanun.this, "Item nao encontrado!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, such as no connection or an error status, opens the error
                // screen; finish removes this activity, so going back from Erropag does not return
                // here.
                Intent intent = new Intent(Zoomanun.this, Erropag.class);
                startActivity(intent);
                hidePDialog();
                finish();

            }
        });

        // The request runs asynchronously: onCreate returns at once, and Volley calls one of the
        // listeners later on the main thread.
        AppController.getInstance().addToRequestQueue(anuncioReq);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only configuration changes that the manifest declares as handled by the activity reach
        // this method; the toasts just report the new orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(this, "landscape", Toast.LENGTH_SHORT).show();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Toast.makeText(this, "portrait", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        hidePDialog();
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the reverse slide after super has finished the activity.
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
    }

    /**
     * Clears the field after dismissing it, so a second call, for example from onDestroy after the
     * error path, does nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.inicio, menu);
        Inicio.contaFavoritos(this, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        int id = item.getItemId();

        // There is no return here, so this item also passes through the checks below before
        // reaching super.
        if (id == R.id.ico_public) {
            Intent it = new Intent(this, Publicar.class);
            startActivity(it);
        }

        // A true result from Inicio.abreItem ends handling here.
        if (Inicio.abreItem(this, id)) {
            return true;
        }

        if (id == android.R.id.home) {
            fechar();
        }

        if (id == R.id.ico_busca) {
            // This local variable shadows the actionBar field.
            final ActionBar actionBar = getActionBar();

            actionBar.setCustomView(R.layout.actionbar_busca);

            // The search box is inside the custom view that was just set, so it can only be looked
            // up after setCustomView.
            final EditText search = (EditText) actionBar.getCustomView().findViewById(R.id.consulta);
            search.requestFocus();
            search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    Intent intent = new Intent(Zoomanun.this, Inicio.class);
                    Bundle params = new Bundle();
                    // The query text comes from a new lookup by id, not from search.
                    EditText campoTexto = (EditText) findViewById (R.id.consulta);
                    String consulta = campoTexto.getText().toString();

                    params.putString("q", consulta);

                    intent.putExtras(params);
                    startActivity(intent);
                    // Closing this screen after starting Inicio leaves the search results in its
                    // place on the back stack.
                    fechar();
                    return true;
                }
            });

            // setDisplayOptions with one argument replaces every display option, so the up arrow
            // and title flags are cleared and only the home icon and the custom view remain.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
            // Because the call toggles, it hides the keyboard if the keyboard was already open.
            mostraTeclado();
            // Returning false reports that the item was not consumed.
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    public void fechar() {
        finish();
        // This must come right after finish for the exit slide to apply to the closing.
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
    }

    public void mostraTeclado(){
        final EditText editText = (EditText) findViewById(R.id.consulta);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // With both flags 0, toggleSoftInputFromWindow flips the keyboard's current state for the
        // window that holds the search box.
        imm.toggleSoftInputFromWindow(editText.getWindowToken(), 0, 0);
    }

    /**
     * The single View parameter is the signature that a layout onClick attribute requires.
     */
    public void marcafav(View view){
        BD bd = new BD(this);
        bd.inserirFavorito(this);
    }

    public void email(View view){
        final TextView btmail = (TextView) findViewById(R.id.txmail);
        final TextView titanun = (TextView) findViewById(R.id.titlezoom);

        Intent sendIntent = new Intent(this, EnviarEmail.class);

        // Passes the displayed mail and title as CharSequence extras, together with the ad id.
        sendIntent.putExtra("mailto", btmail.getText());
        sendIntent.putExtra("id", id);
        sendIntent.putExtra("titanun", titanun.getText());
        startActivity(sendIntent);
    }

    public void ligar(View view){
        final TextView btfone = (TextView) findViewById(R.id.txfone);
        // With a tel: URI this opens the dialer with the number filled in instead of placing the
        // call.
        Intent phoneIntent = new Intent(Intent.ACTION_VIEW);
        // The displayed phone text goes into the tel: URI without encoding, so it keeps whatever
        // formatting the server sent.
        phoneIntent.setData(Uri.parse("tel:" + btfone.getText()));
        try {
            startActivity(phoneIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Call faild, please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    public void sms(View view){
        final TextView btfone = (TextView) findViewById(R.id.txfone);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        // The address and sms_body extras, with the messaging MIME type, fill in the recipient and
        // leave the message body empty.
        sendIntent.putExtra("address", btfone.getText());
        sendIntent.putExtra("sms_body","");
        sendIntent.setType("vnd.android-dir/mms-sms");
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            // This is reached only when no installed app handles this type.
            Toast.makeText(this, "SMS failed, please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    public void share(View view){
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        // The id field ends the shared link, so an empty id gives a link with no id.
        String shareBody = "Ol\u00e1! Gostaria que visualizasse este an\u00fancio no Classificados Exemplo -> http://classificados.example/ads-aid-" + this.id;

        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Veja este an\u00fancio");

        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        // createChooser asks the user to pick the target app each time.
        startActivity(Intent.createChooser(sharingIntent, "Compartilhar via"));
    }

    public String getId()
    {
        return id;
    }
}
