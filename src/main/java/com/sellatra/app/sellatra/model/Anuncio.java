/*
 * Holds one ad of the list as Inicio builds it from the server's JSON. Price and date are kept as
 * the server's text, and the places as a list of strings.
 */
package com.sellatra.app.sellatra.model;

import java.util.ArrayList;

/**
 * Um anúncio da lista: título, imagem, id, valor, local, data e a quantidade de imagens.
 */
public class Anuncio {

    private String title, thumbnailUrl, valor, data;
    /**
     * Both stay 0 until set.
     */
    private int idAnun, qntimagens;
    /**
     * Starts empty rather than null because Inicio appends each place through getLocal without
     * calling the setter first.
     */
    private ArrayList<String> local = new ArrayList<String>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getIdAnun() {
        return idAnun;
    }

    public void setIdAnun(int idAnun) {
        this.idAnun = idAnun;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    /**
     * Returns the stored list itself, so additions made through it change this ad.
     */
    public ArrayList<String> getLocal() {
        return local;
    }

    public void setLocal(ArrayList<String> local) {
        this.local = local;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getQntimagens() {
        return qntimagens;
    }

    public void setQntimagens(int qntimagens) {
        this.qntimagens = qntimagens;
    }
}
