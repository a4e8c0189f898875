/*
 * Gives a state the same name and id fields as a category, so it reuses the category's accessors.
 */
package com.sellatra.app.sellatra.model;

/**
 * Um estado que pode ser escolhido ao publicar um anúncio; tem o nome e o id como a categoria.
 */
public class SetEstadoPublicar extends SetCatPublicar {

    public SetEstadoPublicar(String nome, int id) {
        super(nome, id);
    }
}
