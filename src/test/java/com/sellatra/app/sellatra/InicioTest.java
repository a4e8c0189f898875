/*
 * Drives Inicio, and the search on Zoomanun, against the server started by ComServidor. lista
 * opens Inicio for an intent, waits until rows arrive and lays them out; texto and menu let the
 * tests read rows and press menu items. The tests check row contents and the id handed to
 * Zoomanun. They also check that a search returns only matching ads, and where the Favoritos,
 * Publicar and Filtros items lead.
 */
package com.sellatra.app.sellatra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InicioTest extends ComServidor {

    static ListView lista(Intent intent) throws InterruptedException {
        // setup runs create, start and resume, so the request is already queued before the wait.
        Inicio inicio = Robolectric.buildActivity(Inicio.class, intent).setup().get();
        final ListView lista = inicio.findViewById(R.id.lista);
        // Rows arrive asynchronously; a query with no matches fails here after the timeout instead
        // of returning an empty list.
        espera(() -> lista.getAdapter().getCount() > 0);
        // Lays out the rows so that getChildAt returns views.
        shadowOf(lista).populateItems();
        return lista;
    }

    static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    /** O menu que a tela monta em onCreateOptionsMenu. */
    static Menu menu(Activity tela) {
        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill, so items can
        // be found and passed to onOptionsItemSelected.
        Menu menu = new PopupMenu(tela, tela.getWindow().getDecorView()).getMenu();
        tela.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void listaOsAnunciosEUmToqueAbreOAnuncio() throws Exception {
        ListView lista = lista(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The data file holds three ads, listed in this order: no photos, one photo and two
        // photos.
        assertEquals(3, lista.getAdapter().getCount());
        View semFotos = lista.getChildAt(0), umaFoto = lista.getChildAt(1), duasFotos = lista.getChildAt(2);
        assertEquals("Celular usado", texto(semFotos, R.id.title));
        assertEquals(View.GONE, semFotos.findViewById(R.id.tqimg).getVisibility());
        assertEquals("1 foto", texto(umaFoto, R.id.contimagens));
        assertEquals("2 fotos", texto(duasFotos, R.id.contimagens));
        assertEquals(View.VISIBLE, duasFotos.findViewById(R.id.tqimg).getVisibility());
        assertEquals("Centro, São Paulo", texto(duasFotos, R.id.locallista));
        assertEquals("R$ 900,00", texto(duasFotos, R.id.listavalor));
        assertEquals("10/12/2026", texto(duasFotos, R.id.data));

        // Position 2 is clicked, yet the expected id is "1", which shows that the id is read from
        // the row.
        lista.performItemClick(duasFotos, 2, 2);
        Intent abre = shadowOf((Activity) lista.getContext()).getNextStartedActivity();
        assertEquals(Zoomanun.class.getName(), abre.getComponent().getClassName());
        assertEquals("1", abre.getStringExtra("id"));
    }

    @Test
    public void aBuscaDoAnuncioListaSoOsQueCasam() throws Exception {
        // Uses the search item of Zoomanun's menu, so that search must also start Inicio with "q".
        Zoomanun z = ZoomanunTest.abre("2");
        Menu menu = menu(z);
        z.onOptionsItemSelected(menu.findItem(R.id.ico_busca));
        EditText consulta = z.getActionBar().getCustomView().findViewById(R.id.consulta);
        consulta.setText("bicicleta");
        consulta.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent busca = shadowOf(z).getNextStartedActivity();
        assertEquals("bicicleta", busca.getStringExtra("q"));

        ListView lista = lista(busca);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("Bicicleta aro 29", texto(lista.getChildAt(0), R.id.title));
    }

    @Test
    public void oMenuAbreFavoritosFiltrosEPublicar() throws Exception {
        Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
        Menu menu = menu(inicio);
        // Expects no favorites at the start.
        assertEquals("Favoritos (0)", menu.findItem(R.id.ico_favoritos).getTitle().toString());

        inicio.onOptionsItemSelected(menu.findItem(R.id.ico_favoritos));
        assertEquals(Favoritos.class.getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
        inicio.onOptionsItemSelected(menu.findItem(R.id.ico_public));
        assertEquals(Publicar.class.getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
        inicio.onOptionsItemSelected(menu.findItem(R.id.ico_filtros));
        // Filtros is actually opened, to check that the extra becomes its title.
        Filtros filtros = Robolectric.buildActivity(Filtros.class, shadowOf(inicio).getNextStartedActivity()).setup().get();
        assertEquals("Filtros", filtros.getTitle().toString());
    }
}
