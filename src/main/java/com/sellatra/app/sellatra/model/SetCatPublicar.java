/*
 * Pairs a display name with a numeric id for one selectable category, built by Publicar from each
 * element of the server's JSON array.
 */
package com.sellatra.app.sellatra.model;

/**
 * Uma categoria que pode ser escolhida ao publicar um anúncio.
 */
public class SetCatPublicar {

    private String nomecat;
    private int idcat;

    public SetCatPublicar(String nomecat, int idcat) {
        this.nomecat = nomecat;
        this.idcat = idcat;
    }

    public String getNomecat() {
        return nomecat;
    }

    public int getIdcat() {
        return idcat;
    }
}
