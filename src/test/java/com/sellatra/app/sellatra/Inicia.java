/*
 * Builds the launcher intent, adding "q" from the system property of the same name when it is set.
 * It then opens Inicio through InicioTest.lista and prints one line per row shown.
 */
package com.sellatra.app.sellatra;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ServidorRest;

/**
 * Início do app sob o Robolectric (mvn test -Dtest=Inicia): abre a tela Inicio pelo intent do
 * launcher e escreve as linhas da lista. Sem -Dservidor=..., sobe o stand-in numa porta livre.
 */
@RunWith(RobolectricTestRunner.class)
public class Inicia {

    @Test
    public void abreOInicio() throws Exception {
        // A property that is already set wins, so the screen can be pointed at another server;
        // otherwise a ServidorRest on a free port is started here, since this class does not
        // extend ComServidor.
        if (System.getProperty("servidor") == null)
            System.setProperty("servidor", "http://127.0.0.1:" + new ServidorRest("stubs/anuncios.txt").inicia(0) + "/");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (System.getProperty("q") != null)
            launcher.putExtra("q", System.getProperty("q"));
        ListView lista = InicioTest.lista(launcher);
        for (int i = 0; i < lista.getChildCount(); i++) {
            View linha = lista.getChildAt(i);
            // Rows whose photo marker is not visible print "sem fotos"; the others print the row's
            // photo-count text.
            String fotos = linha.findViewById(R.id.tqimg).getVisibility() == View.VISIBLE
                    ? InicioTest.texto(linha, R.id.contimagens) : "sem fotos";
            System.out.println("#" + InicioTest.texto(linha, R.id.idanun) + "  " + InicioTest.texto(linha, R.id.title)
                    + " | " + InicioTest.texto(linha, R.id.listavalor) + " | " + InicioTest.texto(linha, R.id.locallista)
                    + " | " + InicioTest.texto(linha, R.id.data) + " | " + fotos);
        }
    }
}
