/*
 * Checks BD against the Robolectric application context. Favorites keep only distinct ids.
 * Location, category, upload flag and user each hold only the last value written. The image draft
 * follows the form's field. A database at version 1 reopens with its tables recreated empty.
 */
package com.sellatra.app.sellatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BDTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * inserirFavorito reads the ad id from a Zoomanun, so an activity that was never created but
     * has its id field set is enough.
     */
    private void favorita(BD bd, String id) {
        Zoomanun z = Robolectric.buildActivity(Zoomanun.class).get();
        z.id = id;
        bd.inserirFavorito(z);
    }

    @Test
    public void favoritos() {
        BD bd = new BD(ctx);
        assertNull(bd.verFavoritos(null));
        favorita(bd, "7");
        favorita(bd, "3");
        favorita(bd, "7");
        // 7 added twice is stored once, and ids come back joined with a trailing "|"; null means
        // there are no favorites.
        assertEquals("3|7|", bd.verFavoritos(null));
        assertEquals("2", bd.contaFavoritos());
        bd.removeFavorito("3");
        assertEquals("7|", bd.verFavoritos(null));
    }

    @Test
    public void localCategoriaUploadEUsuario() {
        BD bd = new BD(ctx);
        assertEquals("", bd.consultaNomeEstado());
        assertEquals("", bd.consultaCat());
        assertEquals(0, bd.consultaUpload());
        assertEquals(0, bd.consultaUsuario());

        // The second call replaces the first, so only the Rio de Janeiro values remain.
        bd.defineLocal("35", "São Paulo", "3550308", "Campinas");
        bd.defineLocal("33", "Rio de Janeiro", "3304557", "Niterói");
        assertEquals("33", bd.consultaIdEstado());
        assertEquals("Rio de Janeiro", bd.consultaNomeEstado());
        assertEquals("3304557", bd.consultaIdCidade());
        assertEquals("Niterói", bd.consultaNomeCidade());

        bd.defineCat("1");
        bd.defineCat("2");
        assertEquals("2", bd.consultaCat());

        bd.ativaUpload();
        assertEquals(1, bd.consultaUpload());
        bd.desativaUpload();
        assertEquals(0, bd.consultaUpload());

        bd.logaUsuario("42");
        assertEquals(42, bd.consultaUsuario());
        bd.logaUsuario("7");
        assertEquals(7, bd.consultaUsuario());
    }

    @Test
    public void rascunhoDasImagens() {
        BD bd = new BD(ctx);
        // An Intent without extras leaves estado null, which does not matter here because publicar
        // is never called.
        FormPublicar form = Robolectric.buildActivity(FormPublicar.class, new Intent()).create().get();
        ((EditText) form.findViewById(R.id.imagens)).setText("http://a/1.png");
        // Copies the field's current text into the draft.
        bd.atuImgRascunho(form);
        assertEquals("http://a/1.png", bd.buscaImgRascunho());
        bd.apgImgRascunho();
        assertEquals("", bd.buscaImgRascunho());
    }

    @Test
    public void umBancoDaVersao1AbreNaVersao2ComAsTabelasRecriadas() {
        SQLiteDatabase antigo = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("sellatra_teste"), null);
        // Builds the current schema in a separate file, fills it, drops local and marks it as
        // version 1; the test expects BD to open this same file and upgrade it.
        new BDCore(ctx).onCreate(antigo);
        antigo.execSQL("INSERT INTO favoritos VALUES (5)");
        antigo.execSQL("INSERT INTO usuario (cod) VALUES ('9')");
        antigo.execSQL("UPDATE ctrupload SET ctr = 1");
        antigo.execSQL("DROP TABLE local");
        antigo.setVersion(1);
        antigo.close();

        BD bd = new BD(ctx);
        // The earlier favorite, user and upload flag are all gone, so the upgrade discards the
        // data rather than migrating it.
        assertNull(bd.verFavoritos(null));
        assertEquals(0, bd.consultaUsuario());
        assertEquals(0, bd.consultaUpload());
    }
}
