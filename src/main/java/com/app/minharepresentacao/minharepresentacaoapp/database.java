package com.app.minharepresentacao.minharepresentacaoapp;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import java.text.NumberFormat;
import java.util.Locale;

public class database extends SQLiteOpenHelper {
    private static database sInstance;

    private static final String NOME_BANCO = "minhaRepresentacao.db";
    /**
     * Raising this number makes the helper call onUpgrade the next time it opens the database.
     */
    private static final int VERSAO = 17;

    //Diretório do banco de dados, definido no construtor
    private static String DB_PATH = "";

    private SQLiteDatabase myDataBase;
    private final Context mContext;

    /**
     * Names carry surrounding spaces so they can be joined straight into SQL text. The constants
     * with no trailing space need the next token to start with its own space.
     */
    private static final String ID = " _id ";
    private static final String KEY_INSCRICAO = " inscricao ";
    private static final String KEY_ID_CLIENTE = " idcliente ";
    private static final String KEY_NOME = " nome ";
    private static final String KEY_NOMEFANTASIA_CLIENTE = " nomefantasia ";
    private static final String KEY_CNPJ = " cnpj ";

    private static final String TABELA_USUARIO = " usuario ";
    private static final String TABELA_CIDADE = " cidade ";
    private static final String TABELA_ESTADO = " estado ";
    private static final String TABELA_CLIENTE = " clientes ";
    private static final String TABELA_PEDIDO = " pedidos ";
    private static final String TABELA_CAMPANHA = " campanha ";
    private static final String TABELA_CONDICAO_PAGAMENTO = " condicaopagamento ";
    private static final String TABELA_FORNECEDOR = " fornecedor ";
    private static final String TABELA_PRODUTO = " produtos ";
    private static final String TABELA_COMISSAO = " comissao ";
    private static final String TABELA_ITENS_PEDIDO = " itens_pedidos ";
    private static final String TABELA_TIPO_LOGRADOURO = " tipologradouro ";
    private static final String TABELA_SINCRONIZAR_CLIENTE = " sincronizar_clientes ";
    private static final String TABELA_SINCRONIZAR_COMPRADOR_CLIENTE = " sincronizar_compradorcliente";
    private static final String TABELA_EDITAR_COMPRADOR_CLIENTE = " editarcompradorcliente";
    private static final String TABELA_VISITA_CLIENTE = " visitascliente";
    private static final String TABELA_SINCRONIZAR_VISITA_CLIENTE = " sincronizar_visitascliente";
    private static final String TABELA_EDITAR_VISITA_CLIENTE = " editarvisitascliente";
    private static final String TABELA_HISTORICO_PEDIDOS = " historico_pedidos ";
    private static final String TABELA_SINCRONIZAR_PEDIDO = " sincronizar_pedidos ";
    private static final String TABELA_SINCRONIZAR_ITENS_PEDIDO = " sincronizar_itens_pedidos ";
    private static final String TABELA_COMPRADOR = " comprador ";
    private static final String TABELA_EDITAR_CLIENTE = " editarcliente ";
    private static final String TABELA_SITUACAO_PEDIDO = " situacaopedido ";
    private static final String TABELA_ULTIMOS_PEDIDOS = " ultimos_pedidos ";
    private static final String TABELA_DESCONTO_FORNECEDOR = " descontosfornecedor ";
    private static final String TABELA_EDITAR_PEDIDO_CLIENTE = " editarpedidoscliente";
    private static final String TABELA_EDITAR_PRODUTO_CLIENTE = " editarprodutoscliente";
    private static final String TABELA_EDITAR_FORNECEDOR = " editar_fornecedor ";
    private static final String TABELA_EDITAR_DESCONTO_FORNECEDOR = " editar_desconto_fornecedor ";
    private static final String TABELA_EDITAR_CONDICAO_FORNECEDOR = " editar_condicao_fornecedor ";
    private static final String TABELA_EDITAR_COMISSAO_FORNECEDOR = " editar_comissao_fornecedor ";

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized database getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new database(context.getApplicationContext());
        }
        return sInstance;
    }

    public database(Context context) {
        super(context, NOME_BANCO, null, VERSAO);
        if (Build.VERSION.SDK_INT >= 17) {
            // DB_PATH is static, so every construction overwrites it. It must name the folder
            // where the helper keeps NOME_BANCO, or openDataBase opens a different file.
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        }
        else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }

        this.mContext = context;
    }

    public void openDataBase() throws SQLException
    {
        //Abrindo o banco de dados
        String myPath = DB_PATH + NOME_BANCO;

        // This handle is opened by path, outside the helper, so onCreate and onUpgrade never run
        // here. CREATE_IF_NECESSARY makes an empty file if none exists, with no tables and without
        // VERSAO applied.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE|SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    //formato monetário
    Locale locale = new Locale("pt", "BR");
    /**
     * pt-BR currency format, with comma decimals and dot grouping: 1234.5 becomes "R$ 1.234,50".
     */
    NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(locale);

    @Override
    protected void finalize() throws Throwable {
        // close() shuts the helper's own connection. myDataBase is a separate object.
        this.close();
        super.finalize();
    }
}
