/*
 * Robolectric tests that drive the ad detail screen Zoomanun and the screens it leads to
 * (Favoritos, EnviarEmail, Erropag). They check what each screen shows, the Intent it starts as
 * read through shadowOf(...).getNextStartedActivity(), and the latest toast text. The superclass
 * ComServidor provides espera and the servidor whose mensagens list the contact test reads. Each
 * test opens a screen with abre, then calls click handlers directly with a null View. The expected
 * strings depend on the served data: ad 1 has a phone and two images, ad 3 has neither, and ad 99
 * does not exist.
 */
package com.sellatra.app.sellatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ZoomanunTest extends ComServidor {

    /**
     * Builds the activity with the "id" extra and runs it through setup(). It then hands espera
     * the condition "progress hidden or activity finishing", so abre also returns for ids that
     * close the screen instead of loading it.
     */
    static Zoomanun abre(String id) throws InterruptedException {
        final Zoomanun z = Robolectric.buildActivity(Zoomanun.class, new Intent().putExtra("id", id)).setup().get();
        espera(() -> z.findViewById(R.id.progress).getVisibility() == View.GONE || z.isFinishing());
        return z;
    }

    /**
     * Casts the found view to TextView. A missing id gives null from findViewById and so a
     * NullPointerException here.
     */
    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void mostraOAnuncioEPaginaAsImagensSobOIndicador() throws Exception {
        Zoomanun z = abre("1");
        View tela = z.getWindow().getDecorView();
        assertEquals("Bicicleta aro 29", texto(tela, R.id.titlezoom));
        assertEquals("Bicicleta de alumínio, 21 marchas, pouco uso.", texto(tela, R.id.descricao));
        assertEquals("joao@exemplo.com", texto(tela, R.id.txmail));
        assertEquals("11987654321", texto(tela, R.id.txfone));
        assertEquals("R$ 900,00", texto(tela, R.id.valor));
        assertEquals("10/12/2026", texto(tela, R.id.data));
        assertEquals("Centro, São Paulo", texto(tela, R.id.local));
        // Ad 1 has a phone, so the SMS button must exist. The next test shows it is absent rather
        // than hidden when there is no phone.
        assertNotNull(z.findViewById(R.id.ico_sms));

        ViewPager vp = z.findViewById(R.id.imgpager);
        assertEquals(2, vp.getAdapter().getCount());
        UnderlinePageIndicator indicador = z.findViewById(R.id.indicator);
        // Records the left and right edges of the last drawRect call, so the indicator's underline
        // position can be read without real rendering.
        final float[] linha = new float[2];
        Canvas canvas = new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                linha[0] = left;
                linha[1] = right;
            }
        };
        // With two pages the underline is one page wide. For example, a width of 480 gives 0 to
        // 240 on page 0 and a start at 240 on page 1. The 0.5 tolerance absorbs rounding. The
        // metade > 0 check stops a zero-width layout from passing every assert trivially.
        float metade = indicador.getWidth() / 2f;
        assertTrue(metade > 0);
        indicador.draw(canvas);
        assertEquals(0f, linha[0], 0.5f);
        assertEquals(metade, linha[1], 0.5f);
        // Passing false means no smooth scroll, so the pager is already on page 1 when the
        // indicator redraws.
        vp.setCurrentItem(1, false);
        indicador.draw(canvas);
        assertEquals(metade, linha[0], 0.5f);

        // A copy is changed so the resources' own Configuration stays untouched.
        // onConfigurationChanged is called directly and the activity answers with a "landscape"
        // toast.
        Configuration giro = new Configuration(z.getResources().getConfiguration());
        giro.orientation = Configuration.ORIENTATION_LANDSCAPE;
        z.onConfigurationChanged(giro);
        assertEquals("landscape", ShadowToast.getTextOfLatestToast());
        z.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(z.isFinishing());
    }

    @Test
    public void semTelefoneNemImagensSomemOsBotoesEOPager() throws Exception {
        Zoomanun z = abre("3");
        assertEquals("Celular usado", texto(z.getWindow().getDecorView(), R.id.titlezoom));
        // Ad 3 has no phone and no images, so these views are removed from the layout, not just
        // hidden.
        assertNull(z.findViewById(R.id.ico_sms));
        assertNull(z.findViewById(R.id.ico_ligar));
        assertNull(z.findViewById(R.id.imgpager));
    }

    @Test
    public void idInexistenteAvisaEIdInvalidoAbreAPaginaDeErro() throws Exception {
        // An unknown but numeric id keeps the screen open, with progress hidden and a toast.
        Zoomanun vazio = abre("99");
        assertEquals(View.GONE, vazio.findViewById(R.id.progress).getVisibility());
        assertEquals("Item nao encontrado!", ShadowToast.getTextOfLatestToast());

        // A non-numeric id makes Zoomanun finish and start Erropag. That page is then built from
        // the captured intent, and its first content child must hold the error text.
        Zoomanun z = abre("x");
        assertTrue(z.isFinishing());
        Intent erro = shadowOf(z).getNextStartedActivity();
        assertEquals(Erropag.class.getName(), erro.getComponent().getClassName());
        Erropag pagina = Robolectric.buildActivity(Erropag.class, erro).setup().get();
        ViewGroup conteudo = pagina.findViewById(android.R.id.content);
        assertTrue(((TextView) conteudo.getChildAt(0)).getText().toString().startsWith("Não foi possível"));
    }

    @Test
    public void favoritoSalvoListadoAbertoERemovido() throws Exception {
        Zoomanun z = abre("1");
        // Two calls still leave one favourite with a "Salvo" toast, so a repeated call neither
        // removes the favourite nor stores it twice.
        z.marcafav(null);
        z.marcafav(null);
        assertEquals("Salvo", ShadowToast.getTextOfLatestToast());
        assertEquals("1", new BD(z).contaFavoritos());

        final Favoritos f = Robolectric.buildActivity(Favoritos.class).setup().get();
        final ListView lista = f.findViewById(R.id.favoritolist);
        // Favoritos fills its list asynchronously. populateItems then makes the ListView create
        // its row views so getChildAt(0) is not null.
        espera(() -> lista.getAdapter().getCount() == 1);
        shadowOf(lista).populateItems();
        View linha = lista.getChildAt(0);
        assertEquals("Bicicleta aro 29", texto(linha, R.id.titlefav));
        assertEquals("Centro, São Paulo", texto(linha, R.id.locallista));
        // The row's view with id releaseYear holds the price.
        assertEquals("R$ 900,00", texto(linha, R.id.releaseYear));

        lista.performItemClick(linha, 0, 0);
        Intent abre = shadowOf(f).getNextStartedActivity();
        assertEquals(Zoomanun.class.getName(), abre.getComponent().getClassName());
        assertEquals("1", abre.getStringExtra("id"));

        // Deleting through the row's button empties the table. Favoritos then finishes and
        // restarts itself with the captured intent.
        f.removeFav(linha.findViewById(R.id.btexcluifav));
        assertEquals("0", new BD(f).contaFavoritos());
        assertTrue(f.isFinishing());
        Intent recarrega = shadowOf(f).getNextStartedActivity();
        final Favoritos vazia = Robolectric.buildActivity(Favoritos.class, recarrega).setup().get();
        // The loading dialog is captured right after setup. The list is checked only after that
        // dialog closes, because before then the adapter could still be empty for another reason.
        final Dialog carregando = ShadowDialog.getLatestDialog();
        espera(() -> !carregando.isShowing());
        assertEquals(0, ((ListView) vazia.findViewById(R.id.favoritolist)).getAdapter().getCount());
    }

    @Test
    public void contatoEnviaRecusaCamposVaziosEMostraARecusaDoServidor() throws Exception {
        Zoomanun z = abre("1");
        z.email(null);
        EnviarEmail e = Robolectric.buildActivity(EnviarEmail.class, shadowOf(z).getNextStartedActivity()).setup().get();
        ((EditText) e.findViewById(R.id.nomeremet)).setText("Ana");
        ((EditText) e.findViewById(R.id.mailremt)).setText("ana@exemplo.com");
        ((EditText) e.findViewById(R.id.msg)).setText("Ainda está à venda?");
        e.enviar(null);
        // Sending is asynchronous, so the test waits for the success toast before reading the last
        // received message.
        espera(() -> "Mensagem enviada!".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> recebida = servidor.mensagens.get(servidor.mensagens.size() - 1);
        assertEquals("Ainda está à venda?", recebida.get("msg"));
        // destinatario, titanun and id come from the displayed ad, not from the form fields.
        assertEquals("joao@exemplo.com", recebida.get("destinatario"));
        assertEquals("Bicicleta aro 29", recebida.get("titanun"));
        assertEquals("1", recebida.get("id"));

        ((EditText) e.findViewById(R.id.mailremt)).setText("ana");
        e.enviar(null);
        // A sender address without "@" ends in the field error toast.
        espera(() -> "Erro! Verifique os campos digitados.".equals(ShadowToast.getTextOfLatestToast()));

        // um servidor que não responde não trava a tela: enviar volta antes da resposta
        String origem = System.getProperty("servidor");
        // Port 0 picks a free loopback port, and the backlog is 1. This socket never calls accept,
        // so a request reaches it but never gets an answer. The thread closes it after 3 s in case
        // the test stalls.
        try (final ServerSocket lento = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("servidor", "http://127.0.0.1:" + lento.getLocalPort() + "/");
            new Thread(() -> {
                try {
                    Thread.sleep(3000);
                    lento.close();
                } catch (Exception ignorada) {
                }
            }).start();
            long inicio = System.nanoTime();
            e.enviar(null);
            // enviar must return within one second (10^9 ns), which shows the request runs off the
            // calling thread.
            assertTrue(System.nanoTime() - inicio < 1_000_000_000L);
            // Closing the socket makes the pending request fail. The screen then reports the
            // exception text in a toast.
            lento.close();
            espera(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Exception"));
        } finally {
            System.setProperty("servidor", origem);
        }

        ((EditText) e.findViewById(R.id.nomeremet)).setText("");
        e.enviar(null);
        // Empty fields are rejected before any request, so the toast is checked at once without
        // espera.
        assertEquals("Todos os campos são necessários!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ligarSmsECompartilharAbremSeusIntents() throws Exception {
        Zoomanun z = abre("1");
        z.ligar(null);
        assertEquals("tel:11987654321", shadowOf(z).getNextStartedActivity().getDataString());
        z.sms(null);
        Intent sms = shadowOf(z).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("11987654321", sms.getCharSequenceExtra("address").toString());
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves. sms catches this and shows its failure toast, and checking is
        // switched off again afterwards.
        shadowOf(z.getApplication()).checkActivities(true);
        z.sms(null);
        assertEquals("SMS failed, please try again later.", ShadowToast.getTextOfLatestToast());
        shadowOf(z.getApplication()).checkActivities(false);
        z.share(null);
        Intent escolha = shadowOf(z).getNextStartedActivity();
        // share starts a chooser. The real send intent is its EXTRA_INTENT, whose text ends with
        // the ad id.
        Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).endsWith("ads-aid-1"));
    }
}
