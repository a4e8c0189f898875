package com.sellatra.app.sellatra;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

/**
 * Todas as operações a serem executadas com o SQLITE
 */
public class BD {

    /**
     * Opened once in the constructor and kept for this object's lifetime. Every method below runs
     * on this same handle.
     */
    private SQLiteDatabase bd;

    // recebe o contexto como parâmetro e cria ou abre o BD
    public BD(Context ctx) {
        // BDCore runs onCreate on first open and onUpgrade on a version change, so every table
        // used here exists before any method runs.
        BDCore dbcore = new BDCore(ctx);
        // Abre o banco de dados para escrita e leitura
        bd = dbcore.getWritableDatabase();
    }

    // tabela favoritos

    public void inserirFavorito(Zoomanun zoomanun) {

        // BD tem uma única coluna e usamos o método put para inserir
        ContentValues valores = new ContentValues();
        valores.put("anuncio", zoomanun.getId());
        // favoritos.anuncio is unique, so saving the same ad twice keeps one row.
        // SQLiteDatabase.insert reports the conflict by returning -1 instead of throwing.
        bd.insert("favoritos", null, valores);

        // The ad screen itself serves as the Context here.
        Toast.makeText( zoomanun ,"Salvo", Toast.LENGTH_LONG).show();
    }

    /**
     * Recupera os IDs dos anúncios salvos no BD
     * @param ctx
     * @return String IDs dos anúncios separados por |
     */
    public String verFavoritos(Favoritos ctx) {
        // Colunas que recuperamos
        String[] colunas = new String[] {
                "anuncio"
        };

        // Ascending order keeps the id list stable between calls.
        Cursor c = bd.query("favoritos", colunas, null, null, null, null, "anuncio ASC");

        // Stays null, not "", when there are no favorites, so callers must expect null.
        String favoritos = null;

        if (c.getCount() > 0) {

            favoritos = "";
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {

                // Every id is followed by "|", including the last one. For example, ids 3 and 7
                // give "3|7|".
                favoritos = favoritos + c.getString(0) + "|";

                c.moveToNext();

            }
        }
        c.close();
        return favoritos;

    } // fim método retorna os IDs dos anúncios salvos em favoritos

    public String contaFavoritos() {
        // Colunas que recuperamos
        String[] colunas = new String[] {
                "anuncio"
        };

        Cursor c = bd.query("favoritos", colunas, null, null, null, null, "anuncio ASC");

        // The count becomes decimal text, for example "0" when the table is empty.
        String favoritos = "" + c.getCount(); // O método getCount retorna um int
        c.close();

        return favoritos;
    }

    // remove um anúncio dos favoritos
    public void removeFavorito(String id) {

        // The id is bound as an argument instead of being concatenated into the SQL.
        bd.delete("favoritos", "anuncio = ?", new String[] { id });

    } // fim método remove o favorito

    /**
     * Grava e modifica os dados da tabela rascunho com as imagens do formulário de publicação
     * e mais todos os outros dados que estiverem preenchidos
     */
    public void atuImgRascunho(FormPublicar ctx) {
        // apaga a tabela e recria
        bd.execSQL("DROP TABLE rascunho");
        // cria a tabela de rascunho
        bd.execSQL("CREATE TABLE rascunho(_id integer primary key autoincrement,"
                + " imagens text not null);");

        // BD tem uma única coluna e usamos o método put para inserir
        ContentValues valores = new ContentValues();
        // The table was just recreated, so this is its only row, and buscaImgRascunho reads it
        // back. The column is not null, so a null value makes the insert return -1 and leaves the
        // draft empty.
        valores.put("imagens", ctx.getImagens());
        bd.insert("rascunho", null, valores);

    }

    /**
     * Replaces the stored location with a single row by recreating the table first.
     */
    public void defineLocal(String idest, String nomeest, String idcid, String nomecid) {
        // apaga a tabela e recria
        bd.execSQL("DROP TABLE local");
        // cria a tabela
        bd.execSQL("CREATE TABLE local(_id integer primary key autoincrement,"
                + " idestado text not null, nomeestado text not null, idcidade text not null, nomecidade text not null);");

        // usamos o método put para inserir
        ContentValues valores = new ContentValues();
        // All four columns are not null. If any argument is null the insert fails, the table stays
        // empty, and every consulta method then returns "".
        valores.put("idestado", idest);
        valores.put("nomeestado", nomeest);
        valores.put("idcidade", idcid);
        valores.put("nomecidade", nomecid);
        bd.insert("local", null, valores);

    } // fim grava idestado e idcidade do local do usuário recuperado automaticamente ou escolhido nos options

    /**
     * Returns "" when no location is stored. Index 1 is read because index 0 is _id.
     */
    public String consultaNomeEstado() {
        // Colunas que recuperamos
        String[] colunas = new String[] {
                "_id", "nomeestado"
        };

        // defineLocal keeps at most one row, so no ordering is needed.
        Cursor c = bd.query("local", colunas, null, null, null, null, null);

        String dados = "";

        if (c.getCount() > 0) {

            c.moveToFirst();
            dados = c.getString(1);

        }
        c.close();


        return dados;

    } // fim consulta nomeestado do local

    public String consultaIdEstado() {
        // Colunas que recuperamos
        String[] colunas = new String[] {
                "_id", "idestado"
        };

        Cursor c = bd.query("local", colunas, null, null, null, null, null);

        String dados = "";

        if (c.getCount() > 0) {

            c.moveToFirst();
            dados = c.getString(1);

        }
        c.close();


        return dados;

    } // fim consulta idestado do local

    public String consultaIdCidade() {
        // Colunas que recuperamos
        String[] colunas = new String[] {
                "_id", "idcidade"
        };

        Cursor c = bd.query("local", colunas, null, null, null, null, null);

        String dados = "";

        if (c.getCount() > 0) {

            c.moveToFirst();
            dados = c.getString(1);

        }
        c.close();


        return dados;

    } // fim consulta idcidade do local

    public String consultaNomeCidade() {
        // Colunas que recuperamos
        String[] colunas = new String[] {
                "_id", "nomecidade"
        };

        Cursor c = bd.query("local", colunas, null, null, null, null, null);

        String dados = "";

        if (c.getCount() > 0) {

            c.moveToFirst();
            dados = c.getString(1);

        }
        c.close();


        return dados;

    } // fim consulta nomecidade do local

    /**
     * Like defineLocal, keeps only the latest category as a single row.
     */
    public void defineCat(String cat) {
        // apaga a tabela e recria
        bd.execSQL("DROP TABLE cat");
        // cria a tabela de categoria
        bd.execSQL("CREATE TABLE cat(_id integer primary key autoincrement,"
                + " cat text not null);");

        // BD tem uma única coluna e usamos o método put para inserir
        ContentValues valores = new ContentValues();
        valores.put("cat", cat);
        bd.insert("cat", null, valores);

    } // fim define cat

    public String consultaCat() {
        // Colunas que recuperamos
        String[] colunas = new String[] {
                "_id", "cat"
        };

        Cursor c = bd.query("cat", colunas, null, null, null, null, "cat ASC");

        String dados = "";

        if (c.getCount() > 0) {

            c.moveToFirst();
            dados = c.getString(1);

        }
        c.close();


        return dados;

    } // fim consulta cat

    /**
     * No uso, alterna valor para poder ativar ou desativar o upload de imagem
     */
    public void ativaUpload() { // 1
        // apaga a tabela e recria
        bd.execSQL("DROP TABLE ctrupload");
        // cria a tabela com controlador de upload
        bd.execSQL("CREATE TABLE ctrupload(_id integer primary key autoincrement,"
                + " ctr int not null);");

        // BD tem uma única coluna e usamos o método put para inserir
        ContentValues valores = new ContentValues();
        // 1 means upload enabled. consultaUpload returns this value.
        valores.put("ctr", 1);
        bd.insert("ctrupload", null, valores);

    } // fim altera upload

    public void desativaUpload() { // 0
        // apaga a tabela e recria
        bd.execSQL("DROP TABLE ctrupload");
        // cria a tabela com controlador de upload
        bd.execSQL("CREATE TABLE ctrupload(_id integer primary key autoincrement,"
                + " ctr int not null);");

        // BD tem uma única coluna e usamos o método put para inserir
        ContentValues valores = new ContentValues();
        // 0 means upload disabled, which is the same value BDCore seeds on first run.
        valores.put("ctr", 0);
        bd.insert("ctrupload", null, valores);

    } // fim altera upload

    /**
     * Also returns 0 when the table is empty, so an empty table reads the same as disabled.
     */
    public int consultaUpload() {
        // Colunas que recuperamos
        String[] colunas = new String[] {
                "_id", "ctr"
        };

        Cursor c = bd.query("ctrupload", colunas, null, null, null, null, "ctr ASC");

        int dados = 0;

        if (c.getCount() > 0) {

            c.moveToFirst();
            dados = c.getInt(1);

        }
        c.close();


        return dados;

    } // fim consulta upload

    /**
     * Recupera o Id de acesso do usuário da tabela usuario.
     * @return cod usuário code.
     */
    public int consultaUsuario() {
        // Colunas que recuperamos
        String[] colunas = new String[] {
                "_id", "cod"
        };

        // usuario is never recreated here, so rows can pile up. Descending _id returns the code
        // of the latest login.
        Cursor c = bd.query("usuario", colunas, null, null, null, null, "_id DESC");

        // 0 is returned when no user row exists.
        int cod = 0;

        if (c.getCount() > 0) {

            c.moveToFirst();
            cod = c.getInt(1);

        }
        c.close();


        return cod;

    } // fim método consulta usuário

    /**
     * Recebe e salva o codUser para acesso dos dados do usuário
     * @param cod
     */
    public void logaUsuario(String cod) {

        // BD não recria a tabela usuario para manter o usuário logado na memória do celular

        // BD tem uma única coluna e usamos o método put para inserir
        ContentValues valores = new ContentValues();
        // Each call appends a new row, and nothing removes earlier ones.
        valores.put("cod", cod);
        bd.insert("usuario", null, valores);

    }

    /**
     * Limpa o BD para enviar uma nova imagem para thumb no form publicar
     */
    public void apgImgRascunho() {

        // apaga a tabela e recria
        bd.execSQL("DROP TABLE rascunho");
        // cria a tabela de rascunho
        bd.execSQL("CREATE TABLE rascunho(_id integer primary key autoincrement,"
                + " imagens text not null);");

    }

    /**
     * Consulta a imagem salva e retorna a url salva.
     * @return Sting urlImg
     */
    public String buscaImgRascunho() {
        String[] colunas = new String[] {
                "_id", "imagens"
        };

        // Returns "" when no draft image is stored.
        Cursor c = bd.query("rascunho", colunas, null, null, null, null, "imagens ASC");

        String dados = "";

        if (c.getCount() > 0) {

            c.moveToFirst();
            dados = c.getString(1);

        }
        c.close();

        return dados;

    }

}
