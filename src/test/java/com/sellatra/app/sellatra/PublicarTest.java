/*
 * Walks the full publishing flow against the server from ComServidor. It chooses the first
 * category and the second state, fills and sends the form, then finds the new ad by search and
 * opens it in Zoomanun. A second test checks that image links survive closing and reopening the
 * form through the BD draft. It also checks that a form without a title is refused.
 */
package com.sellatra.app.sellatra;

import static com.sellatra.app.sellatra.InicioTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sellatra.app.sellatra.adapter.PublicarSetEstadoAdapter;
import com.sellatra.app.sellatra.adapter.PublicarSetcatAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublicarTest extends ComServidor {

    private static void preenche(FormPublicar f, int id, String texto) {
        ((EditText) f.findViewById(id)).setText(texto);
    }

    @Test
    public void publicaPelaCategoriaEEstadoEOAnuncioApareceNaListaENoAnuncio() throws Exception {
        Publicar p = Robolectric.buildActivity(Publicar.class).setup().get();
        final ListView lista = p.findViewById(R.id.lista);
        // Waits on the adapter type to detect the step, since each step puts a new adapter on the
        // same list.
        espera(() -> lista.getAdapter() instanceof PublicarSetcatAdapter);
        shadowOf(lista).populateItems();
        assertEquals("Veículos", texto(lista.getChildAt(0), R.id.nomecatpub));
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        // Can be checked right after the click because defineCat runs before the states request is
        // queued.
        assertEquals("1", new BD(p).consultaCat());
        espera(() -> lista.getAdapter() instanceof PublicarSetEstadoAdapter);
        shadowOf(lista).populateItems();
        assertEquals("São Paulo", texto(lista.getChildAt(1), R.id.nomecatpub));
        lista.performItemClick(lista.getChildAt(1), 1, 1);
        Intent form = shadowOf(p).getNextStartedActivity();
        assertEquals("35", form.getStringExtra("estado"));

        // setup creates the form, so onCreate has already loaded the draft into imagens before the
        // fields are filled.
        ActivityController<FormPublicar> controle = Robolectric.buildActivity(FormPublicar.class, form).setup();
        final FormPublicar f = controle.get();
        preenche(f, R.id.titulo, "Mesa de jantar");
        preenche(f, R.id.descricao, "Mesa de madeira com seis cadeiras.");
        preenche(f, R.id.valor, "R$ 800,00");
        preenche(f, R.id.imagens, "http://app.classificados.example/rest?c=imagem&cor=ff8f00");
        // publicar ignores its View argument, so null is accepted.
        f.publicar(null);
        // finish runs only on an "OK" answer, so finishing is the success signal.
        espera(f::isFinishing);
        assertEquals("Anúncio publicado!", ShadowToast.getTextOfLatestToast());
        // Destroying the form runs onPause, which writes the now-empty field to the draft; the
        // empty draft shows the field was cleared before finish.
        controle.pause().stop().destroy();
        assertEquals("", new BD(f).buscaImgRascunho());

        // The search for "mesa" must match the new title, which shows the server kept the posted
        // ad. State 35 appears as "São Paulo", and the single link as "1 foto".
        ListView achados = InicioTest.lista(new Intent().putExtra("q", "mesa"));
        assertEquals(1, achados.getAdapter().getCount());
        View linha = achados.getChildAt(0);
        assertEquals("Mesa de jantar", texto(linha, R.id.title));
        assertEquals("São Paulo", texto(linha, R.id.locallista));
        assertEquals("1 foto", texto(linha, R.id.contimagens));

        Zoomanun z = ZoomanunTest.abre(texto(linha, R.id.idanun));
        View tela = z.getWindow().getDecorView();
        assertEquals("Mesa de jantar", texto(tela, R.id.titlezoom));
        assertEquals("Mesa de madeira com seis cadeiras.", texto(tela, R.id.descricao));
        assertEquals("R$ 800,00", texto(tela, R.id.valor));
    }

    @Test
    public void osLinksDasImagensFicamNoRascunhoECamposVaziosSaoRecusados() throws Exception {
        Intent form = new Intent().putExtra("estado", "33");
        ActivityController<FormPublicar> controle = Robolectric.buildActivity(FormPublicar.class, form).setup();
        // Pausing and destroying this instance saves the two links, and the second instance reads
        // them back in onCreate.
        preenche(controle.get(), R.id.imagens, "http://a/1.png http://a/2.png");
        controle.pause().stop().destroy();

        FormPublicar f = Robolectric.buildActivity(FormPublicar.class, form).setup().get();
        assertEquals("http://a/1.png http://a/2.png", f.getImagens());
        preenche(f, R.id.descricao, "Sem título");
        preenche(f, R.id.valor, "10");
        f.publicar(null);
        assertEquals("Título, descrição e valor são necessários!", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal.
        assertFalse(f.isFinishing());
    }
}
