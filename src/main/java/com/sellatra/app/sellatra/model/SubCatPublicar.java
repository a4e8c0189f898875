/*
 * Mutable holder for a name, a thumbnail URL and an integer id, filled together by the
 * three-argument constructor or one at a time by setters, with no checks on any value.
 */
package com.sellatra.app.sellatra.model;

public class SubCatPublicar {

private String nomesub;
private String thumbnailUrl;
private int idsubcat;

/**
 * Leaves nomesub and thumbnailUrl null and idsubcat at 0 until the setters fill them.
 */
public SubCatPublicar(){

}

/**
 * Arguments come in the order name, thumbnail URL, id; the name is stored in nomesub.
 */
public SubCatPublicar(String name, String thumbnailUrl, int id) {
    this.nomesub = name;
    this.thumbnailUrl = thumbnailUrl;
    this.idsubcat = id;
}

public int getIdsubcat() {
        return idsubcat;
        }

public void setIdsubcat(int id) {
        this.idsubcat = id;
        }

public String getNomesub() {
        return nomesub;
        }

public void setNomesub(String nomesub) {
        this.nomesub = nomesub;
        }


public String getThumbnailUrl() {
    return thumbnailUrl;
}

public void setThumbnailUrl(String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
}

}
