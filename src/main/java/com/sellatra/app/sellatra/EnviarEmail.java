/*
 * Shows a contact form for an ad's owner and posts the sender's name, e-mail, message and phone,
 * together with the ad title, recipient address and ad id taken from the launching intent, as a
 * URL-encoded form to a REST endpoint. onCreate fills the three public fields from the intent
 * extras, and enviar reads them when it builds the form. enviar checks the required inputs, runs
 * the blocking request on a background thread and posts the outcome back to the UI thread as a
 * toast.
 */
package com.sellatra.app.sellatra;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sellatra.app.sellatra.app.AppController;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Classe para ativar telado de contato com o dono do anúncio e enviar e-mail.
 */
public class EnviarEmail extends Activity {

    /**
     * Set in onCreate from the intent extras and sent as the titanun, destinatario and id form
     * fields by enviar.
     */
    public String mailto, titanun, id;

    /**
     * Carrega os parametros do intent e configura a toolbar.
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enviar_email);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        Bundle parametros = intent.getExtras();

        if (parametros != null) {
            // recupera os dados do anúncio e do destinatário
            mailto = parametros.getString("mailto");
            titanun = parametros.getString("titanun");
            id = parametros.getString("id");
        } else {
            // Without extras only mailto gets a value, the empty string; titanun and id stay null.
            mailto = "";
        }

    } // fim onCreate

    public void enviar(View v) {

        EditText nome = findViewById(R.id.nomeremet);
        EditText mailremt = findViewById(R.id.mailremt);
        EditText msg = findViewById(R.id.msg);
        EditText tel = findViewById(R.id.tel);

        // Phone is optional: only message, sender e-mail and name must be non-empty, so a blank
        // tel still sends, while a blank name falls to the toast below.
        if ((msg.getText().toString().length() > 0) && (mailremt.getText().toString().length() > 0) && (nome.getText().toString().length() > 0)) {

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(AppController.getInstance().rewriteUrl("https://www.classificados.example/rest?c=sendmail"));

            // Each key is a form field name the endpoint reads, and the list order is the order
            // the pairs are encoded in the body.
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("nome", nome.getText().toString()));
            nameValuePair.add(new BasicNameValuePair("mail", mailremt.getText().toString()));
            nameValuePair.add(new BasicNameValuePair("msg", msg.getText().toString()));
            nameValuePair.add(new BasicNameValuePair("titanun", titanun));
            nameValuePair.add(new BasicNameValuePair("destinatario", mailto));
            nameValuePair.add(new BasicNameValuePair("id", id));
            nameValuePair.add(new BasicNameValuePair("tel", tel.getText().toString()));

            // The blocking execute below runs on its own thread, so a slow network does not freeze
            // the screen.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String aviso;
                    try {
                        // Encoding happens inside the try, so an encoding failure is caught and
                        // reported the same way as a network failure.
                        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                        ResponseHandler<String> responseHandler = new BasicResponseHandler();
                        // BasicResponseHandler returns the body as a string for a success status
                        // and throws otherwise, so an error status also ends in the catch.
                        String response = httpClient.execute(httpPost, responseHandler);

                        // retorna OK se tudo der certo
                        if (response.contains("OK")) {
                            aviso = "Mensagem enviada!";
                        } else {
                            aviso = "Erro! Verifique os campos digitados.";
                        }

                    } catch (Exception e) {

                        aviso = "Mensag" + e;
                    } finally {
                        // Runs after success or failure; the client is created per call to enviar,
                        // so each send releases its own connections.
                        httpClient.getConnectionManager().shutdown();
                    }

                    // Toasts are shown on the UI thread.
                    final String texto = aviso;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(), texto, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }).start();

        } else {

            Toast.makeText(getBaseContext(), "Todos os campos são necessários!", Toast.LENGTH_SHORT).show();

        } // fim if

    } // fim método enviar

}
