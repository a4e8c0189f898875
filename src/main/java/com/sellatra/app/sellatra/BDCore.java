package com.sellatra.app.sellatra;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Cria o banco de dados na primeira utilização ou atualiza ao iniciar o App.
 */
public class BDCore extends SQLiteOpenHelper {

    /**
     * File name of the database. Changing it opens a fresh, empty database and leaves the old data
     * behind.
     */
    private static final String NOME_BD = "sellatra_teste"; //banco de dados

    /**
     * Raising this number runs onUpgrade on existing installs, which wipes favorites, login,
     * location and drafts.
     */
    private static final int VERSAO_BD = 2;

    /**
     * Método construtor de acesso ao BD
     * @param ctx contexto
     */
    public BDCore(Context ctx) {

        // A null factory means the default cursor factory is used.
        super(ctx, NOME_BD, null, VERSAO_BD);

    }

    /**
     * Método responsável por criar todas as tabelas necessárias.
     * Pode ser usado para atualizar o BD
     * @param bd banco de dados
     */
    @Override
    public void onCreate(SQLiteDatabase bd) {
        // cria a tabela de favoritos
        bd.execSQL("CREATE TABLE favoritos(anuncio int unique);");
        // guarda as imagens de um anúncio sendo feito ainda(utilizadas no formulário)
        bd.execSQL("CREATE TABLE rascunho(_id integer primary key autoincrement,"
                + " imagens text not null);");
        // pega o usuário logado, para sabermos se ele é cadastrado ou não
        bd.execSQL("CREATE TABLE usuario(_id integer primary key autoincrement,"
                + " cod text not null);");
        // tabela categoria para usar no formulário publicação de anúncio
        bd.execSQL("CREATE TABLE cat(_id integer primary key autoincrement,"
                + " cat text not null);");
        // id do estado e cidade
        bd.execSQL("CREATE TABLE local(_id integer primary key autoincrement,"
                + " idestado text not null, nomeestado text not null, idcidade text not null, nomecidade text not null);");
        // controla 2 funções do upload do formulário, subir ou não subir sem que haja bug
        bd.execSQL("CREATE TABLE ctrupload(_id integer primary key autoincrement,"
                + " ctr int not null);");
        // Seeds one row with ctr 0, so consultaUpload finds upload disabled from the very first
        // run.
        ContentValues valores = new ContentValues();
        valores.put("ctr", 0);
        bd.insert("ctrupload", null, valores);
    }

    /**
     * Drop de todas as tabelas da Base de dados para atualização do DB.
     * O BD será criado posteriormente
     * @param bd banco de dados
     * @param versaoAntiga vestão antiga
     * @param versaoNova nova versão para buscar atualizações
     */
    @Override
    public void onUpgrade(SQLiteDatabase bd, int versaoAntiga, int versaoNova) {
        // exclui a tabela e cria novamente
        bd.execSQL("DROP TABLE IF EXISTS favoritos");
        // Every table must be gone before onCreate below runs, because its plain CREATE TABLE
        // statements fail on a table that already exists. IF EXISTS skips a table that an older
        // version never created.
        bd.execSQL("DROP TABLE IF EXISTS cat");
        bd.execSQL("DROP TABLE IF EXISTS rascunho");
        bd.execSQL("DROP TABLE IF EXISTS ctrupload");
        bd.execSQL("DROP TABLE IF EXISTS usuario");
        bd.execSQL("DROP TABLE IF EXISTS local");

        // cria o BD novamente para manter o BD atualizado
        onCreate(bd);

    } // fim onUpgrade

} // fim classe BDCore
