package com.sellatra.app.sellatra.model;

/**
 * Um anúncio salvo nos favoritos; usa os campos do anúncio da lista.
 */
public class FavoritosSG extends Anuncio {
}
