/*
 * Starts one ServidorRest per test class, fed from stubs/anuncios.txt, so that AppController
 * rewrites every request of the app to that port.
 */
package com.sellatra.app.sellatra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;

import stubs.ServidorRest;

/**
 * Base dos testes que falam com o servidor: sobe o stand-in numa porta livre de 127.0.0.1 e aponta
 * a propriedade "servidor" do app para ele.
 */
public abstract class ComServidor {

    static ServidorRest servidor;

    @BeforeClass
    public static void sobeServidor() throws Exception {
        servidor = new ServidorRest("stubs/anuncios.txt");
        System.setProperty("servidor", "http://127.0.0.1:" + servidor.inicia(0) + "/");
    }

    /** Roda o looper principal até a condição valer (as respostas do Volley chegam por ele). */
    static void espera(BooleanSupplier pronto) throws InterruptedException {
        // Runs at most 200 rounds of 50 ms of looper time plus a 10 ms real sleep, about two real
        // seconds in all. The sleep lets Volley's background threads finish the network call.
        for (int i = 0; i < 200 && !pronto.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("a resposta não chegou", pronto.getAsBoolean());
    }
}
