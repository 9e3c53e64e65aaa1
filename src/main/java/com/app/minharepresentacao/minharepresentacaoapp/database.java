package com.app.minharepresentacao.minharepresentacaoapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import com.google.firebase.crash.FirebaseCrash;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper for the app's local SQLite store. onCreate builds the whole schema on a fresh database,
 * and onUpgrade rebuilds it from scratch.
 *
 * Each write method runs in one transaction that its finally block ends. The methods that write
 * what the server sent mark it successful only when no exception was caught, so a failed write
 * keeps the rows it had; the others always mark it successful. Failure is reported by returning
 * null or false, and that result is the caller's only sign of it.
 *
 * Every list method runs SELECT * and reads columns by position, starting at 1 (column 0 is never
 * read), onto public String fields, so the column order of each table is part of the contract:
 * adding or reordering a column shifts every index read below. getString gives the text form of
 * numeric values and null for NULL, so numbers must be parsed by whoever reads these fields, and
 * null fields must be expected.
 *
 * Every row holder here except ItemPedido is an inner class, so creating one needs a database
 * instance.
 */
public class database extends SQLiteOpenHelper {
    /**
     * The shared helper, created on the first getInstance call and kept in a static field, so it
     * stays reachable for as long as the class is loaded. The code never resets it to null.
     */
    private static database sInstance;

    /**
     * The same file name is passed to SQLiteOpenHelper and used by openDataBase to build its path,
     * so both handles point at one database file.
     */
    private static final String NOME_BANCO = "minhaRepresentacao.db";
    /**
     * Schema version handed to SQLiteOpenHelper. When a database stored with a lower version is
     * opened, onUpgrade runs on the first getWritableDatabase or getReadableDatabase call.
     * onUpgrade drops nearly every table and rebuilds it, so raising this number wipes the local
     * data, including the queued sincronizar rows, on the next open.
     */
    private static final int VERSAO = 17;

    //Diretório do banco de dados, definido no construtor
    private static String DB_PATH = "";

    /**
     * Second handle to the database file, set only by openDataBase. It is separate from the
     * connection that SQLiteOpenHelper manages and returns from getWritableDatabase.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Context given to the constructor. Through getInstance this is the application context, not
     * an Activity.
     */
    private final Context mContext;

    /**
     * Column names padded with a space on each side, so they can be concatenated straight into SQL
     * text without adding separators.
     */
    private static final String ID = " _id ";
    private static final String KEY_INSCRICAO = " inscricao ";
    private static final String KEY_ID_CLIENTE = " idcliente ";
    private static final String KEY_NOME = " nome ";
    private static final String KEY_NOMEFANTASIA_CLIENTE = " nomefantasia ";
    private static final String KEY_CNPJ = " cnpj ";

    /**
     * Table names padded the same way. The last few names (sincronizar_compradorcliente,
     * editarcompradorcliente, visitascliente and the other visit tables, editarpedidoscliente,
     * editarprodutoscliente) carry only a leading space, so any text appended right after one of
     * them needs its own leading space.
     */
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
     * Returns the single helper, building it only when sInstance is still null. The method is
     * synchronized, so two threads calling at the same moment cannot each build a helper. Once the
     * helper exists, the context argument of later calls is not used at all.
     */
    public static synchronized database getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new database(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Registers the file name and version with SQLiteOpenHelper. No database is opened here;
     * SQLiteOpenHelper opens it lazily on the first getWritableDatabase or getReadableDatabase
     * call. The constructor also works out the databases folder that openDataBase needs.
     */
    public database(Context context) {
        super(context, NOME_BANCO, null, VERSAO);
        // From API 17 the folder is taken from the application's data directory; older releases
        // use the conventional /data/data/<package>/databases/ path. DB_PATH is static, so every
        // construction overwrites the value for all instances.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        }
        else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }

        this.mContext = context;
    }

    /**
     * Opens a read-write handle to the same file by its full path and keeps it in myDataBase.
     * SQLiteDatabase.openDatabase signals failure with SQLiteException, a subclass of the
     * SQLException this method declares.
     */
    public void openDataBase() throws SQLException
    {
        //Abrindo o banco de dados
        String myPath = DB_PATH + NOME_BANCO;

        // This handle is opened by path, outside the helper, so onCreate and onUpgrade never run
        // here. CREATE_IF_NECESSARY makes an empty file if none exists, with no tables and without
        // VERSAO applied. The folder is made first, as a fresh install has none yet.
        new java.io.File(DB_PATH).mkdirs();
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE|SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    //formato monetário
    Locale locale = new Locale("pt", "BR");
    /**
     * Currency formatter for pt-BR, used by Produto.toString through the enclosing instance. For
     * example, 12.5 is formatted roughly as "R$ 12,50", with a comma as the decimal mark and a dot
     * between thousands; the exact space after the symbol depends on the platform's locale data.
     */
    NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(locale);

    /**
     * When the garbage collector finalizes this object, the helper's open connection is closed.
     * The singleton held in sInstance stays reachable, so for it this does not happen while the
     * class is loaded.
     */
    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }

	/**
	 * SQLiteOpenHelper calls this, inside its own transaction, when the database has no version
	 * yet; onUpgrade also calls it after dropping the tables. Every table has an autoincrement
	 * integer _id at column 0, and every other column is text, so numbers, flags and dates are all
	 * stored as strings. The column order in each CREATE is exactly what the list and get methods
	 * index into. The indexes sit mostly on the ids and foreign keys those methods filter by.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		String SQL_CREATE = null;

		//TABELAS EDITAR

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + " editarprodutoscliente " + " ( "
				+ " _id  integer primary key autoincrement, "
				+ " idproduto  text, "
				+ " valorunit  text, "
				+ " nome  text, "
				+ " codigo  text, "
				+ " fornecedor  text, "
				+ " qtdeProduto  text, "
				+ " totalProduto  text "
				+ " )";
		// editarprodutoscliente is filled by addUltimosProdutosCliente. listUltimosProdutosCliente
		// reads its columns 1 to 7, from idproduto to totalProduto, onto the UltimosProduto fields
		// in the same order.
		db.execSQL(SQL_CREATE);

		// Unlike the other tables, this one is created without IF NOT EXISTS, so running onCreate
		// on a database that already holds editarpedidoscliente throws. onUpgrade drops the table
		// before calling onCreate, which keeps the upgrade path working.
		SQL_CREATE = "CREATE TABLE " + " editarpedidoscliente " + " ( "
				+ " _id  integer primary key autoincrement, "
				+ " idpedido  text, "
				+ " totalpedido  text, "
				+ " fornecedor  text, "
				+ " situacao  text, "
				+ " data  text, "
				+ " transportadora  text "
				+ " )";
		// listUltimosPedidosCliente reads idpedido, totalpedido, fornecedor, situacao, data and
		// transportadora from columns 1 to 6 into id, valor, fornecedor, situacao, datapedido and
		// transportadora.
		db.execSQL(SQL_CREATE);

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + " editar_condicao_fornecedor " + " ( "
				+ " _id  integer primary key autoincrement, "
				+ " fornecedor  text, "
				+ " nome  text, "
				+ " condicao  text, "
				+ " flagAdicionar  text, "
				+ " id  text "
				+ " )";
		// The three editar_*_fornecedor tables share a shape: fornecedor and nome first, then the
		// value columns, then id last. Each table gets one index on _id and one on id.
		db.execSQL(SQL_CREATE);
		// Index names are built by trimming the padded table name and appending a suffix. For
		// example, " editar_condicao_fornecedor " becomes editar_condicao_fornecedor_INDEX01.
		// Calling toString() on a String literal returns the same string, so it has no effect on
		// the name.
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " editar_condicao_fornecedor ".toString().trim() + "_INDEX01  ON "
				+ " editar_condicao_fornecedor " + " (_id);");
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " editar_condicao_fornecedor ".toString().trim() + "_INDEX02  ON "
				+ " editar_condicao_fornecedor " + " (id);");

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + " editar_desconto_fornecedor " + " ( "
				+ " _id  integer primary key autoincrement, "
				+ " fornecedor  text, "
				+ " nome  text, "
				+ " desconto  text, "
				+ " flagAdicionar  text, "
				+ " id  text "
				+ " )";
		// Same layout as editar_condicao_fornecedor, with desconto in place of condicao.
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX  IF NOT EXISTS "
				+ " editar_desconto_fornecedor ".toString().trim() + "_INDEX01  ON "
				+ " editar_desconto_fornecedor " + " (_id);");
		db.execSQL("CREATE INDEX  IF NOT EXISTS "
				+ " editar_desconto_fornecedor ".toString().trim() + "_INDEX02  ON "
				+ " editar_desconto_fornecedor " + " (id);");

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS   " + " editar_comissao_fornecedor " + " ( "
				+ " _id  integer primary key autoincrement, "
				+ " fornecedor  text, "
				+ " nome  text, "
				+ " representante  text, "
				+ " comissaor  text, "
				+ " comissaof  text, "
				+ " id  text "
				+ " )";
		// Differs from its two siblings by having representante plus two value columns, comissaor
		// and comissaof, before id.
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX  IF NOT EXISTS "
				+ " editar_comissao_fornecedor ".toString().trim() + "_INDEX01  ON "
				+ " editar_comissao_fornecedor " + " (_id);");
		db.execSQL("CREATE INDEX  IF NOT EXISTS "
				+ " editar_comissao_fornecedor ".toString().trim() + "_INDEX02  ON "
				+ " editar_comissao_fornecedor " + " (id);");

		//USUARIO ATUAL
		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + " usuario " + " ( "
				+ " _id  integer primary key autoincrement, "
				+ " idusuario  text, "
				+ " nome  text, "
				+ " representante  text, "
				+ " flagResponsavel  text, "
				+ " flagAdministrador  text, "
				+ " flagPeriodoGratis  text, "
				+ " responsavel  text, "
				+ " flagExclusao  text, "
				+ " flagVirouCliente  text, "
				+ " idrepresentante  text, "
				+ " tipoPlano  text, "
				+ " flagVendedor  text, "
				+ " flagVisualizar  text, "
				+ " flagAbrirPedido  text, "
				+ " flagPermissaoPersonalizarUsuario  text, "
				+ " flagRecalcularComissao  text, "
				+ " flagBaixarComissao  text, "
				+ " flagBaixarPedido  text, "
				+ " flagRelatorio  text, "
				+ " flagHistoricoPedido  text, "
				+ " flagVisualizarUltimosAcessos  text, "
				+ " flagVisualizarAcoesUsuarios  text, "
				+ " dataExpiracaoPeriodoGratis  text,"
				+ "dataUltimaAtualizacao  text"
				+ ")";
		// getUsuario reads columns 1 to 24 of usuario in exactly this order, from idusuario to
		// dataUltimaAtualizacao. The last two column definitions are joined without a space after
		// the comma, which SQLite accepts.
		db.execSQL(SQL_CREATE);

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + " campanha " + " ( "
				+ " _id  integer primary key autoincrement, "
				+ " idcampanha  text, "
				+ " nome  text "
				+ " )";
		// campanha is indexed on nome, the column listCampanhas sorts by.
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX  IF NOT EXISTS "
				+ " campanha ".toString().trim() + "_INDEX01  ON "
				+ " campanha " + " (nome);");

		//HISTORICO PEDIDO
		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + " historico_pedidos " + " ( "
				+ " _id  integer primary key autoincrement, "
				+ " totalpedidos  text, "
				+ " totalvendido  text "
				+ " )";
		// historico_pedidos holds only the two totals per row. addDadosUltimosPedidos and
		// addDatabaseUltimosPedidos each replace its whole contents.
		db.execSQL(SQL_CREATE);

		//ULTIMOS PEDIDO
		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + " ultimos_pedidos " + " ( "
				+ " _id  integer primary key autoincrement, "
				+ " idpedido  text, "
				+ " datapedido  text, "
				+ " valor  text, "
				+ " cliente  text, "
				+ " codigoSituacao  text, "
				+ " situacao  text, "
				+ " fornecedor  text, "
				+ " vendedor  text "
				+ " )";
		// listUltimosPedidos reads columns 1 to 8. Column 5, codigoSituacao, goes into the field
		// situacao, and column 6, situacao, goes into nomesituacao.
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX  IF NOT EXISTS "
				+ " ultimos_pedidos ".toString().trim() + "_INDEX01  ON "
				+ " ultimos_pedidos " + " (_id);");
		// The index on idpedido serves the delete by order id in addDatabaseUltimosPedidos.
		db.execSQL("CREATE INDEX  IF NOT EXISTS "
				+ " ultimos_pedidos ".toString().trim() + "_INDEX02  ON "
				+ " ultimos_pedidos " + " (idpedido);");

		//COMISSAO
		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + " comissao " + " ( "
				+ " _id  integer primary key autoincrement, "
				+ " idcomissao  text, "
				+ " nome  text, "
				+ " comissao  text, "
				+ " fornecedor  text, "
				+ " representante  text "
				+ " )";
		// addDadosGerais empties comissao. The table is indexed on fornecedor.
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX  IF NOT EXISTS "
				+ " comissao ".toString().trim() + "_INDEX01  ON "
				+ " comissao " + " (fornecedor);");

		//PEDIDOS

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + " pedidos " + " ( "
				+ " _id  integer primary key autoincrement, "
				+ " idpedido  text, "
				+ " datapedido  text, "
				+ " situacaopedido  text, "
				+ " cliente  text, "
				+ " fornecedor  text, "
				+ " observacao  text, "
				+ " totalpedido  text, "
				+ " totaldesconto  text, "
				+ " transportadora  text, "
				+ " comissao  text, "
				+ " condicaopagamentopedido  text, "
				+ " campanha  text, "
				+ " flagadicionar  text, "
				+ " flagsincronizado  text, "
				+ " vendedor  text, "
				+ " total_ipi  text, "
				+ " total_st  text, "
				+ " comprador1  text, "
				+ " comprador2  text, "
				+ " comprador3  text, "
				+ " comprador4  text, "
				+ " comprador5  text, "
				+ " comprador6  text "
				+ " )";
		// getPedido reads pedidos with total_ipi and total_st at columns 16 and 17 and the six
		// buyers at 18 to 23. sincronizar_pedidos stores the buyers first (16 to 21) and the
		// totals after them (22 and 23). Each reader follows its own table's order, so a column
		// added to one table must not be copied blindly into the other's reader.
		db.execSQL(SQL_CREATE);
		// The index on idpedido serves the update methods, which all find the order with idpedido
		// = ?.
		db.execSQL("CREATE INDEX  IF NOT EXISTS "
				+ " pedidos ".toString().trim() + "_INDEX01  ON "
				+ " pedidos " + " (idpedido);");


		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + " sincronizar_pedidos " + " ( "
				+ " _id  integer primary key autoincrement, "
				+ " idpedido  text, "
				+ " datapedido  text, "
				+ " situacaopedido  text, "
				+ " cliente  text, "
				+ " fornecedor  text, "
				+ " observacao  text, "
				+ " totalpedido  text, "
				+ " totaldesconto  text, "
				+ " transportadora  text, "
				+ " comissao  text, "
				+ " condicaopagamentopedido  text, "
				+ " campanha  text, "
				+ " flagadicionar  text, "
				+ " flagsincronizado  text, "
				+ " vendedor  text, "
				+ " comprador1  text, "
				+ " comprador2  text, "
				+ " comprador3  text, "
				+ " comprador4  text, "
				+ " comprador5  text, "
				+ " comprador6  text, "
				+ " total_ipi  text, "
				+ " total_st  text "
				+ " )";
		// sincronizar_pedidos is written by addPedidoSincronizar and read by
		// listPedidosSincronizar. Its datapedido is the digits-only timestamp that
		// addPedidoSincronizar also puts on the order's items.
		db.execSQL(SQL_CREATE);
		// deletePedidoSincronizar filters on idpedido together with cliente, fornecedor and
		// datapedido; this index covers the first of those.
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " sincronizar_pedidos ".toString().trim() + "_INDEX01  ON "
				+ " sincronizar_pedidos " + " (idpedido);");

		//ITENS PEDIDOS

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + " itens_pedidos " + " ( "
				+ " _id  integer primary key autoincrement, "
				+ " idpedido  text, "
				+ " idproduto  text, "
				+ " codigo  text, "
				+ " nome  text, "
				+ " valor  text, "
				+ " valorunitario  text, "
				+ " iddesconto  text, "
				+ " valordesconto  text, "
				+ " valortotalproduto  text, "
				+ " quantidade  text, "
				+ " flagadicionar  text, "
				+ " flagsincronizado  text, "
				+ " desconto  text "
				+ " )";
		// listItensPedido reads columns 1 to 10, skips the two flag columns at 11 and 12, and
		// reads desconto at 13. addProdutoPedido never puts valor, so column 5 comes back null for
		// the rows it inserts.
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " itens_pedidos ".toString().trim() + "_INDEX01  ON "
				+ " itens_pedidos " + " (_id);");
		// The index on idpedido serves deletes by order, for example in addPedidoSincronizar.
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " itens_pedidos ".toString().trim() + "_INDEX02  ON "
				+ " itens_pedidos " + " (idpedido);");
		// The index on idproduto serves getItemPedido and deleteItemPedido, which both look items
		// up by product only.
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " itens_pedidos ".toString().trim() + "_INDEX03  ON "
				+ " itens_pedidos " + " (idproduto);");

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + " sincronizar_itens_pedidos " + " ( "
				+ " _id  integer primary key autoincrement, "
				+ " idpedido  text, "
				+ " idproduto  text, "
				+ " valor  text, "
				+ " valorunitario  text, "
				+ " iddesconto  text, "
				+ " valordesconto  text, "
				+ " valortotalproduto  text, "
				+ " quantidade  text, "
				+ " flagadicionar  text, "
				+ " flagsincronizado  text, "
				+ " datapedido  text, "
				+ " cliente  text, "
				+ " fornecedor  text "
				+ " )";
		// sincronizar_itens_pedidos has no codigo or nome column, so listItensPedidoSincronizar
		// leaves those two fields null. It reads columns 1 to 8 and 11 to 13, skipping the flags
		// at 9 and 10.
		db.execSQL(SQL_CREATE);
		// The single-column indexes on idpedido, cliente and fornecedor support the four-key WHERE
		// clauses in listItensPedidoSincronizar and deletePedidoSincronizar.
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " sincronizar_itens_pedidos ".toString().trim() + "_INDEX01  ON "
				+ " sincronizar_itens_pedidos " + " (idpedido);");
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " sincronizar_itens_pedidos ".toString().trim() + "_INDEX02  ON "
				+ " sincronizar_itens_pedidos " + " (cliente);");
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " sincronizar_itens_pedidos ".toString().trim() + "_INDEX03  ON "
				+ " sincronizar_itens_pedidos " + " (fornecedor);");

		//CLIENTES
		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + " clientes " + " ( "
				+ " _id  integer primary key autoincrement, "
				+ " idcliente  text, "
				+ " nome  text, "
				+ " nomefantasia  text, "
				+ " cnpj  text, "
				+ " inscricao  text, "
				+ " contato  text, "
				+ " idtipoLogradouro  text, "
				+ " tipoLogradouro  text, "
				+ " logradouro  text, "
				+ " cep  text, "
				+ " bairro  text, "
				+ " idcidadeselecionada  text, "
				+ " cidadeselecionada  text, "
				+ " estado  text, "
				+ " idestado  text, "
				+ " telefone1  text, "
				+ " telefone2  text, "
				+ " telefone3  text, "
				+ " idTelefone1  text, "
				+ " idTelefone2  text, "
				+ " idTelefone3  text, "
				+ " email1  text, "
				+ " email2  text, "
				+ " email3  text, "
				+ " idEmail1  text, "
				+ " idEmail2  text, "
				+ " idEmail3  text, "
				+ " observacao  text, "
				+ " dataUltPedido  text, "
				+ " dataUltVisita  text, "
				+ " ativo text, "
				+ " observacaocliente  text, "
				+ " totalcompra  text, "
				+ " diaPreferidoPraCompra  text, "
				+ " mesPreferidoPraCompra  text, "
				+ " mediaCompra  text, "
				+ " condicaoPagamentoPreferida  text, "
				+ " descontoPreferido  text, "
				+ " frequenciaCompra  text, "
				+ " classificacaoABC  text, "
				+ " cpf  text, "
				+ " identidade  text, "
				+ " pessoafisica text, "
				+ " flagPendencia text, "
				+ " isento text "
				+ " )";
		// clientes has 45 data columns. getCliente(String) reads 1 to 43, and listClientes reads
		// only 1, 2, 29 and 30. flagPendencia (44) and isento (45) are written by the loaders but
		// read by none of the get or list methods.
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " clientes ".toString().trim() + "_INDEX01  ON "
				+ " clientes " + " (nome);");
		// The UNIQUE index allows one row per idcliente. SQLiteDatabase.insert returns -1 instead
		// of throwing when a row is rejected, so the loaders delete a client before inserting it.
		// If two elements in one array share an id, the first is kept and the second is dropped
		// without an error.
		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "
				+ " clientes ".toString().trim() + "_INDEX02  ON "
				+ " clientes " + " (idcliente);");

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + " editarcliente " + " ( "
				+ " _id  integer primary key autoincrement, "
				+ " idcliente  text, "
				+ " nome  text, "
				+ " nomefantasia  text, "
				+ " cnpj  text, "
				+ " inscricao  text, "
				+ " contato  text, "
				+ " idtipoLogradouro  text, "
				+ " tipoLogradouro  text, "
				+ " logradouro  text, "
				+ " cep  text, "
				+ " bairro  text, "
				+ " idcidadeselecionada  text, "
				+ " cidadeselecionada  text, "
				+ " estado  text, "
				+ " idestado  text, "
				+ " telefone1  text, "
				+ " telefone2  text, "
				+ " telefone3  text, "
				+ " idTelefone1  text, "
				+ " idTelefone2  text, "
				+ " idTelefone3  text, "
				+ " email1  text, "
				+ " email2  text, "
				+ " email3  text, "
				+ " idEmail1  text, "
				+ " idEmail2  text, "
				+ " idEmail3  text, "
				+ " observacao  text, "
				+ " dataUltPedido  text, "
				+ " dataUltVisita  text, "
				+ " ativo text, "
				+ " observacaocliente  text, "
				+ " totalcompra  text, "
				+ " diaPreferidoPraCompra  text, "
				+ " mesPreferidoPraCompra  text, "
				+ " mediaCompra  text, "
				+ " condicaoPagamentoPreferida  text, "
				+ " descontoPreferido  text, "
				+ " frequenciaCompra  text, "
				+ " classificacaoABC  text, "
				+ " cpf  text, "
				+ " identidade  text, "
				+ " pessoafisica text, "
				+ " flagadicionar text, "
				+ " flagsincronizado text "
				+ " )";
		// editarcliente repeats the first 43 columns of clientes in the same order. It then has
		// flagadicionar and flagsincronizado where clientes has flagPendencia and isento, so
		// getCliente() can use the same index mapping as getCliente(String).
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " editarcliente ".toString().trim() + "_INDEX01  ON "
				+ " editarcliente " + " (idcliente);");

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + " editar_fornecedor " + " ( "
				+ " _id  integer primary key autoincrement, "
				+ " idfornecedor  text, "
				+ " nome  text, "
				+ " nomefantasia  text, "
				+ " cnpj  text, "
				+ " inscricao  text, "
				+ " contato  text, "
				+ " idtipoLogradouro  text, "
				+ " logradouro  text, "
				+ " cep  text, "
				+ " bairro  text, "
				+ " cidade  text, "
				+ " estado  text, "
				+ " telefone1  text, "
				+ " telefone2  text, "
				+ " telefone3  text, "
				+ " idTelefone1  text, "
				+ " idTelefone2  text, "
				+ " idTelefone3  text, "
				+ " email1  text, "
				+ " email2  text, "
				+ " email3  text, "
				+ " idEmail1  text, "
				+ " idEmail2  text, "
				+ " idEmail3  text, "
				+ " observacao  text, "
				+ " flagadicionar text "
				+ " )";
		// editar_fornecedor matches the wider field set of the Fornecedor holder. It is indexed on
		// idfornecedor.
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " editar_fornecedor ".toString().trim() + "_INDEX01  ON "
				+ " editar_fornecedor " + " (idfornecedor);");

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + " sincronizar_clientes " + " ( "
				+ " _id  integer primary key autoincrement, "
				+ " idcliente  text, "
				+ " nome  text, "
				+ " nomefantasia  text, "
				+ " cnpj  text, "
				+ " inscricao  text, "
				+ " contato  text, "
				+ " tipoLogradouro  text, "
				+ " logradouro  text, "
				+ " cep  text, "
				+ " bairro  text, "
				+ " cidade  text, "
				+ " estado  text, "
				+ " telefone1  text, "
				+ " telefone2  text, "
				+ " telefone3  text, "
				+ " idTelefone1  text, "
				+ " idTelefone2  text, "
				+ " idTelefone3  text, "
				+ " email1  text, "
				+ " email2  text, "
				+ " email3  text, "
				+ " idEmail1  text, "
				+ " idEmail2  text, "
				+ " idEmail3  text, "
				+ " observacao  text, "
				+ " ativo text, "
				+ " observacaocliente  text, "
				+ " cpf  text, "
				+ " identidade  text, "
				+ " pessoafisica text, "
				+ " flagsincronizado text, "
				+ " flagadicionar text, "
				+ " data text, "
				+ " isento text "
				+ " )";
		// listClientesSincronizar reads this table's own order, which differs from clientes.
		// Column 7 is tipoLogradouro, 11 is cidade and 12 is estado. cpf, identidade and
		// pessoafisica sit at 28 to 30, then come the two flags, data and isento at 31 to 34.
		// addClienteSincronizar never writes contato, so column 6 is null for its rows.
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " sincronizar_clientes ".toString().trim() + "_INDEX01  ON "
				+ " sincronizar_clientes " + " (idcliente);");

		//VISITA CLIENTE
		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + "visitascliente" + "( " + " _id integer primary key autoincrement,"
				+ " idvisita text,"
				+ " idcliente text,"
				+ " datavisita text,"
				+ " descricaovisita text,"
				+ " usuario  text,"
				+ " idusuario  text "
				+ ")";
		// visitascliente holds six data columns, and listVisitasCliente(String) reads them at 1 to
		// 6. The loaders fill it from the visits array.
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " visitascliente".toString().trim() + "_INDEX01  ON "
				+ " visitascliente " + " (idcliente);");

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + "comprador" + " ( " + " _id integer primary key autoincrement,"
				+ " idcomprador text,"
				+ " idcliente text,"
				+ " nome text,"
				+ " cargo  text,"
				+ " email1 text,"
				+ " email2 text,"
				+ " email3 text,"
				+ " telefone1  text,"
				+ " telefone2  text,"
				+ " telefone3  text "
				+ " )";
		// comprador stores each buyer under its client's idcliente, and
		// listCompradoresCliente(String) reads columns 1 to 10. The index on idcliente serves that
		// lookup and the per-client deletes.
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " comprador ".toString().trim() + "_INDEX01  ON "
				+ " comprador " + " (idcliente);");


		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + "editarvisitascliente" + "( " + " _id integer primary key autoincrement,"
				+ " idvisita text,"
				+ " idcliente text,"
				+ " datavisita text,"
				+ " descricaovisita text,"
				+ " usuario  text,"
				+ " idusuario  text, "
				+ " flagadicionar  text, "
				+ " flagsincronizado  text "
				+ ")";
		// editarvisitascliente is written by addVisitasCliente, which sets neither usuario nor
		// idusuario, so listVisitasCliente() returns null in those two fields for such rows.
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " editarvisitascliente".toString().trim() + "_INDEX01  ON "
				+ " editarvisitascliente " + " (idcliente);");
		// deleteVisitaCliente matches on idcliente and idvisita together; this index and the one
		// on idcliente serve it.
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " editarvisitascliente".toString().trim() + "_INDEX02  ON "
				+ " editarvisitascliente " + " (idvisita);");

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + "editarcompradorcliente" + "( " + " _id integer primary key autoincrement,"
				+ " idcomprador text,"
				+ " idcliente text,"
				+ " nome text,"
				+ " cargo  text,"
				+ " email1 text,"
				+ " email2 text,"
				+ " email3 text,"
				+ " telefone1  text,"
				+ " telefone2  text,"
				+ " telefone3  text "
				+ " )";
		// Same column layout as comprador. onUpgrade does not drop this table, so its rows and
		// columns survive a version change.
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " editarcompradorcliente".toString().trim() + "_INDEX01  ON "
				+ " editarcompradorcliente " + " (idcliente);");
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " editarcompradorcliente".toString().trim() + "_INDEX02  ON "
				+ " editarcompradorcliente " + " (idcomprador);");

		//VISITA CLIENTE SINCRONIZAR
		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + "sincronizar_visitascliente" + "( " + " _id integer primary key autoincrement,"
				+ " idvisita text,"
				+ " idcliente text,"
				+ " datavisita text,"
				+ " descricaovisita text,"
				+ " flagsincronizado text,"
				+ " flagadicionar text,"
				+ " data text, "
				+ " cnpj text, "
				+ " cpf text "
				+ ")";
		// Every row carries the data timestamp of the client batch it was queued with, as well as
		// the client's cnpj and cpf copied from the client row.
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " sincronizar_visitascliente".toString().trim() + "_INDEX01  ON "
				+ " sincronizar_visitascliente " + " (idcliente);");

		//DESCONTOS FORNECEDORE
		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + "descontosfornecedor" + " ( " + " _id integer primary key autoincrement,"
				+ " iddesconto  text,"
				+ " fornecedor  text,"
				+ " desconto  text "
				+ " )";
		// listDescontos reads columns 1 to 3 into id, fornecedor and desconto. The Desconto.nome
		// field is never set from this table.
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " descontosfornecedor ".toString().trim() + "_INDEX01  ON "
				+ " descontosfornecedor " + " (fornecedor);");


		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + "sincronizar_compradorcliente" + "( " + " _id integer primary key autoincrement,"
				+ " idcomprador text,"
				+ " idcliente text,"
				+ " nome text,"
				+ " cargo  text,"
				+ " email1 text,"
				+ " email2 text,"
				+ " email3 text,"
				+ " telefone1  text,"
				+ " telefone2  text,"
				+ " telefone3  text "
				+ " )";
		// Same layout as comprador. This table is also left out of onUpgrade's drops.
		// addClienteSincronizar stores each buyer's array position as its idcomprador.
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " sincronizar_compradorcliente".toString().trim() + "_INDEX01  ON "
				+ " sincronizar_compradorcliente " + " (idcliente);");

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + "situacaopedido " + "( "
				+ " _id integer primary key autoincrement,"
				+ " idsituacao  text,"
				+ " codigo  text,"
				+ " situacao  text "
				+ ")";
		// The index on codigo serves getSituacaoPedido, which looks statuses up by code.
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " situacaopedido ".toString().trim() + "_INDEX01  ON "
				+ " situacaopedido " + " (codigo);");

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS condicaopagamento " + "( "
				+ " _id integer primary key autoincrement,"
				+ " idcondicao  text,"
				+ " fornecedor  text,"
				+ " condicao  text "
				+ ")";
		// listCondicoesPagamento sorts by _id, which keeps the order in which addDadosGerais
		// inserted the conditions from the array.
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " condicaopagamento ".toString().trim() + "_INDEX01  ON "
				+ " condicaopagamento " + " (fornecedor);");

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS cidade " + "( "
				+ " _id integer primary key autoincrement,"
				+ " idcidade  text,"
				+ " idestado  text,"
				+ " nome  text "
				+ ")";
		// cidade links to estado through idestado, and the index on idestado serves filtering
		// cities by state.
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " cidade ".toString().trim() + "_INDEX01  ON "
				+ " cidade " + " (idestado);");

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS estado " + "( "
				+ " _id integer primary key autoincrement,"
				+ " idestado  text,"
				+ " nome  text "
				+ ")";
		db.execSQL(SQL_CREATE);

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS fornecedor " + "( "
				+ " _id integer primary key autoincrement,"
				+ " idfornecedor  text,"
				+ " nome  text,"
				+ " pedidominimo  text "
				+ ")";
		// getFornecedor reads idfornecedor, nome and pedidominimo from columns 1 to 3.
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " fornecedor ".toString().trim() + "_INDEX01  ON "
				+ " fornecedor " + " (idfornecedor);");

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS tipologradouro " + "( "
				+ " _id integer primary key autoincrement,"
				+ " idtipologradouro  text,"
				+ " nome  text "
				+ ")";
		db.execSQL(SQL_CREATE);

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS produtos " + "( "
				+ " _id integer primary key autoincrement,"
				+ " idproduto  text,"
				+ " nome  text,"
				+ " fornecedor  text,"
				+ " codigo  text,"
				+ " descricao  text,"
				+ " tipounidade  text,"
				+ " categoria  text,"
				+ " valor  text,"
				+ " obs  text,"
				+ "tabela  text,"
				+ "peso  text,"
				+ "pesoembalagem  text,"
				+ "quantidademinima  text,"
				+ "ncm  text,"
				+ "ipi  text,"
				+ "st  text,"
				+ "valor_unitario  text "
				+ ")";
		// produtos holds 17 data columns. addDadosProdutos never writes column 9, obs, so it stays
		// null until updateProdutoDatabase sets it to an empty string. getProduto passes it
		// through String.valueOf, which turns that null into the four-letter text "null".
		db.execSQL(SQL_CREATE);
		// The UNIQUE index on idproduto rejects a second row with the same id. The deletes in
		// addDadosProdutos make room first; a duplicated id inside one array keeps only its first
		// copy.
		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "
				+ " produtos ".toString().trim() + "_INDEX01  ON "
				+ " produtos " + " (idproduto);");
		// The index on fornecedor serves listProdutos and the supplier-plus-product match in
		// updateProdutoDatabase.
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " produtos ".toString().trim() + "_INDEX02  ON "
				+ " produtos " + " (fornecedor);");

	}

	/**
	 * The old and new version numbers are ignored: any upgrade drops the tables listed below and
	 * rebuilds the schema through onCreate, which loses every downloaded and queued row.
	 * editarcompradorcliente and sincronizar_compradorcliente are not in the list, so onCreate's
	 * CREATE TABLE IF NOT EXISTS leaves those two as they were, rows included.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		String SQL_DROP = null;

		SQL_DROP = "DROP TABLE IF EXISTS  " + "clientes ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "editarcliente ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "visitascliente";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "comprador ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "editarvisitascliente";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "editarpedidoscliente";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "editarprodutoscliente";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "sincronizar_clientes ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "sincronizar_visitascliente";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "estado ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "cidade ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "condicaopagamento ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "situacaopedido ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "tipologradouro ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "fornecedor ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "editar_fornecedor ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "editar_comissao_fornecedor ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "editar_desconto_fornecedor ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "editar_condicao_fornecedor ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "descontosfornecedor ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "produtos ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "pedidos ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "sincronizar_pedidos ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "itens_pedidos ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "sincronizar_itens_pedidos ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "comissao ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "ultimos_pedidos ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "historico_pedidos ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "campanha ";
		db.execSQL(SQL_DROP);

		SQL_DROP = "DROP TABLE IF EXISTS  " + "usuario ";
		db.execSQL(SQL_DROP);

		// SQLite drops a table's indexes along with it, so each CREATE INDEX IF NOT EXISTS in
		// onCreate builds a fresh index for the recreated tables.
		onCreate(db);
	}

	public void drop(SQLiteDatabase db) {
	}

    /**
     * Loads products from a JSON array. When flaglogin is set, the whole produtos table is emptied
     * first; otherwise only rows whose idproduto appears in the array are removed, so other
     * products stay. A row is then inserted for each element. Any exception, including a missing
     * key, rolls back the deletes and the inserts, and the method returns false. The connection is
     * closed at the end.
     */
    Boolean addDadosProdutos(boolean flaglogin, JSONArray produtos) {
        SQLiteDatabase db = this.getWritableDatabase();
        Boolean retorno = true;
        db.beginTransaction();
        try {
            JSONObject json_data;
            if (flaglogin) {
                String query = "DELETE FROM  produtos ";
                db.execSQL(query);
            } else {
                // Example: with flaglogin false, an array holding ids 7 and 9 removes those two
                // rows and then reinserts them, while a stored product with id 12 is untouched.
                for (int i = 0; i < produtos.length(); i++) {
                    json_data = produtos.getJSONObject(i);
                    db.execSQL("DELETE FROM  produtos  WHERE idproduto = ?", new Object[]{json_data.getString("id")});
                }
            }

            // One ContentValues object is reused for every element; clear() keeps keys from the
            // previous element out of the next insert.
            ContentValues values = new ContentValues();
            for (int i = 0; i < produtos.length(); i++) {
                // getString throws JSONException when a key is absent. That ends the loop, the
                // whole write is rolled back, and the method returns false.
                json_data = produtos.getJSONObject(i);
                values.clear();
                values.put("idproduto", json_data.getString("id"));
                values.put("nome", json_data.getString("nome"));
                values.put("fornecedor", json_data.getString("fornecedor"));
                values.put("codigo", json_data.getString("codigo"));
                values.put("descricao", json_data.getString("descricao"));
                values.put("tipounidade", json_data.getString("tipounidade"));
                values.put("categoria", json_data.getString("categoria"));
                values.put("valor", json_data.getString("valor"));
                values.put("peso", json_data.getString("peso"));
                values.put("pesoembalagem", json_data.getString("pesoembalagem"));
                values.put("quantidademinima", json_data.getString("quantidademinima"));
                values.put("tabela", json_data.getString("tabela"));
                values.put("ncm", json_data.getString("ncm"));
                values.put("ipi", json_data.getString("ipi"));
                values.put("st", json_data.getString("st"));
                values.put("valor_unitario", json_data.getString("valor_unitario"));
                // insert returns -1 instead of throwing when a row is rejected, for instance by
                // the unique index, so retorno stays true in that case.
                db.insert(" produtos ", null, values);

            }

        } catch (JSONException ee) {
            ee.printStackTrace();
            retorno = false;
        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
        } finally {
            // Because the method returns from inside finally, retorno is the result on every path.
            // endTransaction commits only if setTransactionSuccessful ran before it, and otherwise
            // rolls everything back.
            if (retorno) db.setTransactionSuccessful();
            db.endTransaction();
            // This closes the helper's shared connection; the next getWritableDatabase or
            // getReadableDatabase call from any method opens it again.
            db.close();
            return retorno;
        }
    }

    /**
     * Loads clients together with their visits and buyers. When flaglogin is set, clientes,
     * visitascliente and comprador are emptied completely. Otherwise, for each client in the
     * array, only that client's rows in the three tables are removed. Visits and buyers are then
     * inserted exactly as given, and their idcliente is not checked against the client array.
     * Commit, rollback and close work as in addDadosProdutos.
     */
    Boolean addDadosClientes(boolean flaglogin, JSONArray clientes, JSONArray visitas, JSONArray comprador) {
        SQLiteDatabase db = this.getWritableDatabase();
        Boolean retorno = true;
        db.beginTransaction();
        ContentValues values = new ContentValues();
        try {
            JSONObject json_data;
            if (flaglogin) {
                String query = "DELETE FROM  clientes ";
                db.execSQL(query);
                query = "DELETE FROM  visitascliente";
                db.execSQL(query);
                query = "DELETE FROM  comprador ";
                db.execSQL(query);

            } else {
                // Example: with flaglogin false and clients 5 and 8 in the array, the clients 5
                // and 8 are deleted along with every visit and buyer linked to them. A visit in
                // the array for client 3 would be added next to client 3's existing visits.
                for (int i = 0; i < clientes.length(); i++) {
                    json_data = clientes.getJSONObject(i);
                    String query = "DELETE FROM  clientes  WHERE idcliente = ?";
                    db.execSQL(query, new Object[]{json_data.getString("id")});
                    query = "DELETE FROM  visitascliente WHERE idcliente = ?";
                    db.execSQL(query, new Object[]{json_data.getString("id")});
                    query = "DELETE FROM  comprador  WHERE idcliente = ?";
                    db.execSQL(query, new Object[]{json_data.getString("id")});
                }
            }

            for (int i = 0; i < clientes.length(); i++) {
                values.clear();
                json_data = clientes.getJSONObject(i);
                String idcliente = json_data.getString("id");
                String nomeFantasia = json_data.getString("nomefantasia");
                String nome = json_data.getString("nome");
                String cnpj = json_data.getString("cnpj");
                String inscricao = json_data.getString("inscricao");
                String contato = json_data.getString("contato");

                String tipoLogradouroID = json_data.getString("idtipoLogradouro");
                String tipoLogradouro = json_data.getString("tipoLogradouro");
                String logradouro = json_data.getString("logradouro");
                String cep = json_data.getString("cep");
                String bairro = json_data.getString("bairro");
                String cidadeID = json_data.getString("idcidadeselecionada");
                String cidadeNome = json_data.getString("cidadeselecionada");
                String ufNome = json_data.getString("estado");
                String ufID = json_data.getString("idestado");

                String telefone1 = json_data.getString("telefone1");
                String telefone2 = json_data.getString("telefone2");
                String telefone3 = json_data.getString("telefone3");

                String idtelefone1 = json_data.getString("idTelefone1");
                String idtelefone2 = json_data.getString("idTelefone2");
                String idtelefone3 = json_data.getString("idTelefone3");

                String email1 = json_data.getString("email1");
                String email2 = json_data.getString("email2");
                String email3 = json_data.getString("email3");

                String idemail1 = json_data.getString("idEmail1");
                String idemail2 = json_data.getString("idEmail2");
                String idemail3 = json_data.getString("idEmail3");
                String observacao = json_data.getString("observacao");
                String dataUltimoPedido = json_data.getString("dataUltPedido");
                String ativo = json_data.getString("ativo");
                String observacaocliente = json_data.getString("observacaocliente");
                String totalcompra = json_data.getString("totalcompra");
                String diapreferidoparacompra = json_data.getString("diaPreferidoPraCompra");
                String mespreferidoparacompra = json_data.getString("mesPreferidoPraCompra");
                String mediaCompra = json_data.getString("mediaCompra");
                String condicaopagamentoPreferida = json_data.getString("condicaoPagamentoPreferida");
                String descontopreferido = json_data.getString("descontoPreferido");
                String frequenciaCompra = json_data.getString("frequenciaCompra");
                String ClassificacaoABC = json_data.getString("classificacaoABC");
                String cpf = json_data.getString("cpf");
                String identidade = json_data.getString("identidade");
                String pessoafisica = json_data.getString("pessoafisica");
                String dataUltVisita = json_data.getString("dataUltVisita");
                // The JSON key here is flagIsento, stored in the isento column. addDatabaseCliente
                // reads the same column from the key isento.
                String isento = json_data.getString("flagIsento");

                values.clear();
                values.put(" idcliente ", idcliente);
                values.put(" nome ", nome);
                values.put(" nomefantasia ", nomeFantasia);
                values.put(" cnpj ", cnpj);
                values.put(" inscricao ", inscricao);
                values.put("contato", contato);
                values.put("idtipoLogradouro", tipoLogradouroID);
                values.put("tipoLogradouro", tipoLogradouro);
                values.put("logradouro", logradouro);
                values.put("cep", cep);
                values.put("bairro", bairro);
                values.put("idcidadeselecionada", cidadeID);
                values.put("cidadeselecionada", cidadeNome);
                values.put("estado", ufNome);
                values.put("idestado", ufID);
                values.put("telefone1", telefone1);
                values.put("telefone2", telefone2);
                values.put("telefone3", telefone3);
                values.put("idTelefone1", idtelefone1);
                values.put("idTelefone2", idtelefone2);
                values.put("idTelefone3", idtelefone3);
                values.put("email1", email1);
                values.put("email2", email2);
                values.put("email3", email3);
                values.put("idEmail1", idemail1);
                values.put("idEmail2", idemail2);
                values.put("idEmail3", idemail3);
                values.put("observacao", observacao);
                values.put("dataUltPedido", dataUltimoPedido);
                values.put("ativo", ativo);
                values.put("observacaocliente", observacaocliente);
                values.put("totalcompra", totalcompra);
                values.put("diaPreferidoPraCompra", diapreferidoparacompra);
                values.put("mesPreferidoPraCompra", mespreferidoparacompra);
                values.put("mediaCompra", mediaCompra);
                values.put("condicaoPagamentoPreferida", condicaopagamentoPreferida);
                values.put("descontoPreferido", descontopreferido);
                values.put("frequenciaCompra", frequenciaCompra);
                values.put("classificacaoABC", ClassificacaoABC);
                values.put("cpf", cpf);
                values.put("identidade", identidade);
                values.put("pessoafisica", pessoafisica);
                values.put("dataUltVisita", dataUltVisita);
                values.put("isento", isento);
                // With flaglogin set, a client id that appears twice in the array keeps only its
                // first row, because of the unique index on idcliente.
                db.insert(" clientes ", null, values);
            }


            values.clear();
            // Visits take their client link from each element's idcliente key, not from the client
            // loop above.
            for (int i = 0; i < visitas.length(); i++) {
                values.clear();
                json_data = visitas.getJSONObject(i);
                values.put("idvisita", json_data.getString("id"));
                values.put("idcliente", json_data.getString("idcliente"));
                values.put("datavisita", json_data.getString("datavisita"));
                values.put("descricaovisita", json_data.getString("descricaovisita"));
                values.put("usuario", json_data.getString("usuario"));
                values.put("idusuario", json_data.getString("idusuario"));


                db.insert(" visitascliente", null, values);

            }

            values.clear();
            // Buyers store the element's id key as idcomprador and link to their client through
            // idcliente.
            for (int i = 0; i < comprador.length(); i++) {
                values.clear();
                json_data = comprador.getJSONObject(i);

                values.put("idcomprador", json_data.getString("id"));
                values.put("idcliente", json_data.getString("idcliente"));
                values.put("nome", json_data.getString("nome"));
                values.put("cargo", json_data.getString("cargo"));
                values.put("email1", json_data.getString("email1"));
                values.put("email2", json_data.getString("email2"));
                values.put("email3", json_data.getString("email3"));
                values.put("telefone1", json_data.getString("telefone1"));
                values.put("telefone2", json_data.getString("telefone2"));
                values.put("telefone3", json_data.getString("telefone3"));

                db.insert(" comprador ", null, values);

            }


        } catch (JSONException ee) {
            ee.printStackTrace();

            retorno = false;
        } catch (Exception e) {
            e.printStackTrace();

            retorno = false;
        } finally {
            if (retorno) db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            return retorno;
        }
    }

    /**
     * Replaces the reference data. The listed tables are emptied first and then refilled from the
     * arrays in the order of the arguments. comissao, ultimos_pedidos and historico_pedidos are
     * emptied here but receive no rows in this method. Any exception rolls back both the deletes
     * and the inserts, so the previous reference data stays in place. The connection is closed at
     * the end.
     */
    Boolean addDadosGerais(JSONArray usuario, JSONArray ufs, JSONArray cidades, JSONArray tipos, JSONArray fornecedores,
                           JSONArray descontos, JSONArray condicoes, JSONArray campanhas, JSONArray situacaopedido
    ) {
        SQLiteDatabase db = this.getWritableDatabase();
        Boolean retorno = true;
        db.beginTransaction();
        ContentValues values = new ContentValues();
        try {

            String query = "DELETE FROM  usuario ";
            db.execSQL(query);
            query = "DELETE FROM  estado ";
            db.execSQL(query);
            query = "DELETE FROM  cidade ";
            db.execSQL(query);
            query = "DELETE FROM  condicaopagamento ";
            db.execSQL(query);
            query = "DELETE FROM  situacaopedido ";
            db.execSQL(query);
            query = "DELETE FROM  tipologradouro ";
            db.execSQL(query);
            query = "DELETE FROM  fornecedor ";
            db.execSQL(query);
            query = "DELETE FROM  descontosfornecedor ";
            db.execSQL(query);
            query = "DELETE FROM  comissao ";
            db.execSQL(query);
            query = "DELETE FROM  ultimos_pedidos ";
            db.execSQL(query);
            query = "DELETE FROM  historico_pedidos ";
            db.execSQL(query);
            query = "DELETE FROM  campanha ";
            db.execSQL(query);
            query = "DELETE FROM  situacaopedido ";
            db.execSQL(query);

            // Timestamp in day/month/year hour:minute:second form with a 24-hour clock, using the
            // device's default locale and time zone. It is written into dataUltimaAtualizacao of
            // every usuario row inserted by this call.
            DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String data = format.format(new Date());
            JSONObject json_data;
            // Each element becomes one usuario row. getUsuario overwrites its result for each row
            // it reads, so when several rows exist, the last row the cursor returns is the one it
            // hands back.
            for (int i = 0; i < usuario.length(); i++) {
                json_data = usuario.getJSONObject(i);
                values.clear();
                values.put("idusuario", json_data.getString("id"));
                values.put("nome", json_data.getString("nome"));
                values.put("idrepresentante", json_data.getString("idrepresentante"));
                values.put("representante", json_data.getString("representante"));
                values.put("flagResponsavel", json_data.getString("flagResponsavel"));
                values.put("flagAdministrador", json_data.getString("flagAdministrador"));
                values.put("flagPeriodoGratis", json_data.getString("flagPeriodoGratis"));
                values.put("responsavel", json_data.getString("responsavel"));
                values.put("flagExclusao", json_data.getString("flagExclusao"));
                values.put("flagVirouCliente", json_data.getString("flagVirouCliente"));
                values.put("tipoPlano", json_data.getString("tipoPlano"));
                values.put("flagVendedor", json_data.getString("flagVendedor"));
                values.put("flagVisualizar", json_data.getString("flagVisualizar"));
                values.put("flagAbrirPedido", json_data.getString("flagAbrirPedido"));
                values.put("flagPermissaoPersonalizarUsuario", json_data.getString("flagPermissaoPersonalizarUsuario"));
                values.put("flagRecalcularComissao", json_data.getString("flagRecalcularComissao"));
                values.put("flagBaixarComissao", json_data.getString("flagBaixarComissao"));
                values.put("flagBaixarPedido", json_data.getString("flagBaixarPedido"));
                values.put("flagRelatorio", json_data.getString("flagRelatorio"));
                values.put("flagHistoricoPedido", json_data.getString("flagHistoricoPedido"));
                values.put("flagVisualizarUltimosAcessos", json_data.getString("flagVisualizarUltimosAcessos"));
                values.put("flagVisualizarAcoesUsuarios", json_data.getString("flagVisualizarAcoesUsuarios"));
                values.put("dataExpiracaoPeriodoGratis", json_data.getString("dataExpiracaoPeriodoGratis"));
                values.put("dataUltimaAtualizacao", data);


                db.insert(" usuario ", null, values);
            }
            values.clear();

            for (int i = 0; i < ufs.length(); i++) {
                json_data = ufs.getJSONObject(i);
                values.clear();
                values.put("idestado", json_data.getString("id"));
                values.put("nome", json_data.getString("nome"));

                db.insert(" estado ", null, values);

            }

            values.clear();
            for (int i = 0; i < cidades.length(); i++) {
                values.clear();
                json_data = cidades.getJSONObject(i);
                values.clear();
                values.put("idcidade", json_data.getString("id"));
                // The element's estado key holds the state's id, which is stored in the idestado
                // column.
                values.put("idestado", json_data.getString("estado"));
                values.put("nome", json_data.getString("nome"));
                db.insert(" cidade ", null, values);

            }

            values.clear();
            for (int i = 0; i < tipos.length(); i++) {
                values.clear();
                json_data = tipos.getJSONObject(i);
                values.clear();
                values.put("idtipologradouro", json_data.getString("id"));
                // The element key tipoLogradouro fills the nome column, which listTipoLogradouro
                // reads back at index 2.
                values.put("nome", json_data.getString("tipoLogradouro"));
                db.insert(" tipologradouro ", null, values);

            }

            values.clear();
            for (int i = 0; i < fornecedores.length(); i++) {
                json_data = fornecedores.getJSONObject(i);
                values.clear();
                values.put("idfornecedor", json_data.getString("id"));
                values.put("nome", json_data.getString("nome"));
                // pedidominimo is kept as text; getFornecedor returns it unparsed.
                values.put("pedidominimo", json_data.getString("pedidominimo"));

                db.insert(" fornecedor ", null, values);


            }
            values.clear();
            for (int i = 0; i < descontos.length(); i++) {
                json_data = descontos.getJSONObject(i);
                values.clear();
                values.put("iddesconto", json_data.getString("id"));
                values.put("fornecedor", json_data.getString("fornecedor"));
                values.put("desconto", json_data.getString("desconto"));

                db.insert(" descontosfornecedor ", null, values);


            }

            values.clear();


            for (int i = 0; i < condicoes.length(); i++) {
                json_data = condicoes.getJSONObject(i);
                values.clear();
                values.put("idcondicao", json_data.getString("id"));
                values.put("fornecedor", json_data.getString("fornecedor"));
                values.put("condicao", json_data.getString("condicao"));
                db.insert(" condicaopagamento ", null, values);


            }
            values.clear();
            for (int i = 0; i < campanhas.length(); i++) {
                json_data = campanhas.getJSONObject(i);
                values.clear();
                values.put("idcampanha", json_data.getString("id"));
                values.put("nome", json_data.getString("nome"));
                db.insert(" campanha ", null, values);


            }

            values.clear();
            for (int i = 0; i < situacaopedido.length(); i++) {
                json_data = situacaopedido.getJSONObject(i);
                values.clear();
                values.put("idsituacao", json_data.getString("id"));
                values.put("codigo", json_data.getString("codigo"));
                values.put("situacao", json_data.getString("situacao"));
                db.insert(" situacaopedido ", null, values);


            }


        } catch (JSONException ee) {
            ee.printStackTrace();
            retorno = false;

        } catch (Exception e) {
            e.printStackTrace();

            retorno = false;

        } finally {
            if (retorno) db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            return retorno;
        }
    }

    /**
     * Stores one client as the record being edited in editarcliente. Both editarcliente and
     * editarvisitascliente are emptied first, so only this client is held there, and the visits
     * left from the previous client are gone. isento has no parameter and stays null. The result
     * is false only if an exception was caught.
     */
    public Boolean addCliente(String idcliente, String nome, String nomeFantasia, String cnpj, String inscricao, String contato, String tipoLogradouroID, String tipoLogradouro,
                              String logradouro, String cep, String bairro, String cidadeID, String cidadeNome, String ufNome, String ufID, String telefone1, String telefone2,
                              String telefone3, String idtelefone1, String idtelefone2, String idtelefone3, String email1, String email2, String email3, String idemail1,
                              String idemail2, String idemail3, String observacao, String dataUltimoPedido, String dataUltVisita, String ativo,
                              String observacaocliente, String totalcompra, String diapreferidoparacompra, String mespreferidoparacompra, String mediaCompra, String condicaopagamentoPreferida,
                              String descontopreferido, String frequenciaCompra, String ClassificacaoABC, String cpf, String identidade, String pessoafisica, String flagadicionar, String flagsincronizado) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        Boolean retorno = true;

        try {
            values.clear();
            values.put("idcliente", idcliente);
            values.put("nome", nome);
            values.put("nomefantasia", nomeFantasia);
            values.put("cnpj", cnpj);
            values.put("inscricao", inscricao);
            values.put("contato", contato);
            values.put("idtipoLogradouro", tipoLogradouroID);
            values.put("tipoLogradouro", tipoLogradouro);
            values.put("logradouro", logradouro);
            values.put("cep", cep);
            values.put("bairro", bairro);
            values.put("idcidadeselecionada", cidadeID);
            values.put("cidadeselecionada", cidadeNome);
            values.put("estado", ufNome);
            values.put("idestado", ufID);
            values.put("telefone1", telefone1);
            values.put("telefone2", telefone2);
            values.put("telefone3", telefone3);
            values.put("idTelefone1", idtelefone1);
            values.put("idTelefone2", idtelefone2);
            values.put("idTelefone3", idtelefone3);
            values.put("email1", email1);
            values.put("email2", email2);
            values.put("email3", email3);
            values.put("idEmail1", idemail1);
            values.put("idEmail2", idemail2);
            values.put("idEmail3", idemail3);
            values.put("observacao", observacao);
            values.put("dataUltPedido", dataUltimoPedido);
            values.put("dataUltVisita", dataUltVisita);
            values.put("ativo", ativo);
            values.put("observacaocliente", observacaocliente);
            values.put("totalcompra", totalcompra);
            values.put("diaPreferidoPraCompra", diapreferidoparacompra);
            values.put("mesPreferidoPraCompra", mespreferidoparacompra);
            values.put("mediaCompra", mediaCompra);
            values.put("condicaoPagamentoPreferida", condicaopagamentoPreferida);
            values.put("descontoPreferido", descontopreferido);
            values.put("frequenciaCompra", frequenciaCompra);
            values.put("classificacaoABC", ClassificacaoABC);

            values.put("cpf", cpf);
            values.put("identidade", identidade);
            values.put("pessoafisica", pessoafisica);
            values.put("flagadicionar", flagadicionar);
            values.put("flagsincronizado", flagsincronizado);
            // The transaction opens only after the ContentValues are built, and it covers the two
            // deletes and the insert.
            db.beginTransaction();
            db.delete(" editarcliente ", null, null);
            db.delete(" editarvisitascliente", null, null);

            db.insert(" editarcliente ", null, values);


        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;

        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }

    }


    /**
     * Replaces ultimos_pedidos and historico_pedidos with two lists found under the keys
     * ultimos10pedidos and ultimospedidos. Unlike the bulk loaders, it leaves the connection open.
     */
    Boolean addDadosUltimosPedidos(JSONObject dados){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        boolean retorno = true;
        try {
            db.beginTransaction();
            // The deletes run before any parsing; a missing or malformed key rolls them back with
            // the rest, so both tables keep their rows. Padding spaces in table and column names
            // end up as plain whitespace in the generated SQL.
            db.delete(" ultimos_pedidos ", null, null);
            db.delete(" historico_pedidos ", null, null);
            // getString returns the value as text, which new JSONArray then parses. The key can
            // therefore hold either a string containing a JSON array or a real array, whose JSON
            // text getString returns.
            JSONArray objUltimosPedidos = new JSONArray(dados.getString("ultimos10pedidos")) ;
            JSONArray objHistorico = new JSONArray(dados.getString("ultimospedidos")) ;
            for(int i = 0; i < objUltimosPedidos.length(); i++) {
                values = new ContentValues() ;
                JSONObject aux = objUltimosPedidos.getJSONObject(i);
                values.clear();
                values.put("idpedido", aux.getString("id"));
                values.put("datapedido", aux.getString("datapedido"));
                values.put("valor",  aux.getString("valor"));
                values.put("cliente", aux.getString("cliente"));
                values.put("codigoSituacao", aux.getString("codigoSituacao"));
                values.put("situacao", aux.getString("situacao"));
                values.put("fornecedor", aux.getString("fornecedor"));
                values.put("vendedor",  aux.getString("vendedor"));
                db.insert(" ultimos_pedidos " , null, values);
                values.clear() ;
            }
            for(int i = 0; i < objHistorico.length(); i++) {
                values = new ContentValues() ;
                JSONObject aux = objHistorico.getJSONObject(i);
                values.clear();
                values.put("totalpedidos", aux.getString("totalpedidos"));
                values.put("totalvendido", aux.getString("totalvendido"));
                db.insert(" historico_pedidos " , null, values);
            }
        }catch (JSONException j){
            retorno = false;
            j.printStackTrace();
        }catch (Exception e){
            retorno = false;
            e.printStackTrace();
        }finally {
            // Reached on every path; after a caught exception nothing is committed.
            if (retorno) db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * Replaces editarpedidoscliente with one row per element, so the download made on every
     * resume of the client screen does not store each order again.
     */
    Boolean addUltimosPedidosCliente(JSONArray pedidos){
        boolean retorno = true;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        db.beginTransaction();
        try{
                db.delete(" editarpedidoscliente", null, null);
                values.clear();
                for (int i = 0; i < pedidos.length(); i++) {
                    values.clear();
                    // Each element is converted to text and parsed again, so an element may be
                    // either a JSON object or a string containing one. Any missing key ends the
                    // loop, and the transaction restores the deleted rows.
                    JSONObject aux = new JSONObject(pedidos.getString(i));
                    String id = aux.getString("id");
                    String totalpedido = aux.getString("totalpedido");
                    String fornecedor = aux.getString("fornecedor");
                    String situacao = aux.getString("situacao");
                    String data = aux.getString("data");
                    String transportadora = aux.getString("transportadora");

                    values.put("idpedido", id);
                    values.put("totalpedido", totalpedido);
                    values.put("fornecedor", fornecedor);
                    values.put("situacao", situacao);
                    values.put("data", data);
                    values.put("transportadora", transportadora);
                    db.insert(" editarpedidoscliente", null, values);
                }
                values.clear();
        }catch (Exception e){
            retorno = false;
            e.printStackTrace();
        }finally {
            if (retorno) db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * Same replacing pattern as addUltimosPedidosCliente, for editarprodutoscliente.
     */
    Boolean addUltimosProdutosCliente(JSONArray produtos){
        boolean retorno = true;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        db.beginTransaction();
        try{
                db.delete(" editarprodutoscliente", null, null);
                for (int i = 0; i < produtos.length(); i++) {
                    values.clear();
                    // The same text-then-parse step as in addUltimosPedidosCliente; qtdeProduto
                    // and totalProduto are stored exactly as received.
                    JSONObject aux = new JSONObject(produtos.getString(i));

                    String idproduto = aux.getString("id");
                    String valorunit = aux.getString("valorunit");
                    String nome = aux.getString("nome");
                    String codigo = aux.getString("codigo");
                    String fornecedor = aux.getString("fornecedor");
                    String qtdeProduto = aux.getString("qtdeProduto");
                    String totalProduto = aux.getString("totalProduto");

                    values.put("idproduto", idproduto);
                    values.put("valorunit", valorunit);
                    values.put("nome", nome);
                    values.put("codigo", codigo);
                    values.put("fornecedor", fornecedor);
                    values.put("qtdeProduto", qtdeProduto);
                    values.put("totalProduto",totalProduto);
                    db.insert(" editarprodutoscliente", null, values);
                }
         }catch (Exception e){
            retorno = false;
            e.printStackTrace();
        }finally {
            if (retorno) db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * Refreshes one client: removes that client's rows in clientes, visitascliente and comprador,
     * then inserts the client, its visits and its buyers from the arguments. A JSONException makes
     * the method return false with all of these changes rolled back. The connection stays open.
     */
    public boolean addDatabaseCliente(JSONObject cliente,JSONArray visitas,JSONArray comprador){
        boolean retorno = true ;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        db.beginTransaction();
        try{
            // Every field is read with getString, so a missing key throws after the deletes below,
            // which are then rolled back. A JSON null is stored as the text "null".
            String id = cliente.getString("id");
            // Deleting by this id before inserting keeps the unique index on idcliente from
            // rejecting the new row.
            db.delete(" clientes ", " idcliente  = ?", new String[]{id});
            db.delete(" visitascliente", " idcliente  = ?", new String[]{id});
            db.delete(" comprador ", " idcliente  = ?", new String[]{id});

            String nomefantasia = cliente.getString("nomefantasia");
            String nome = cliente.getString("nome");
            String cnpj = cliente.getString("cnpj");
            String inscricao = cliente.getString("inscricao");
            String contato = cliente.getString("contato");
            String idtipoLogradouro = cliente.getString("idtipoLogradouro");
            String tipoLogradouro = cliente.getString("tipoLogradouro");
            String logradouro = cliente.getString("logradouro");
            String cep = cliente.getString("cep");
            String bairro = cliente.getString("bairro");
            String idcidadeselecionada = cliente.getString("idcidadeselecionada");
            String cidadeselecionada = cliente.getString("cidadeselecionada");
            String estado = cliente.getString("estado");
            String idestado = cliente.getString("idestado");
            String telefone1 = cliente.getString("telefone1");
            String telefone2 = cliente.getString("telefone2");
            String telefone3 = cliente.getString("telefone3");
            String idTelefone1 = cliente.getString("idTelefone1");
            String idTelefone2 = cliente.getString("idTelefone2");
            String idTelefone3 = cliente.getString("idTelefone3");
            String email1 = cliente.getString("email1");
            String email2 = cliente.getString("email2");
            String email3 = cliente.getString("email3");
            String idEmail1 = cliente.getString("idEmail1");
            String idEmail2 = cliente.getString("idEmail2");
            String idEmail3 = cliente.getString("idEmail3");
            String observacao = cliente.getString("observacao");
            String dataUltPedido = cliente.getString("dataUltPedido");
            String ativo = cliente.getString("ativo");
            String observacaocliente = cliente.getString("observacaocliente");
            String totalcompra = cliente.getString("totalcompra");
            String diaPreferidoPraCompra = cliente.getString("diaPreferidoPraCompra");
            String mesPreferidoPraCompra = cliente.getString("mesPreferidoPraCompra");
            String mediaCompra = cliente.getString("mediaCompra");
            String condicaoPagamentoPreferida = cliente.getString("condicaoPagamentoPreferida");
            String descontoPreferido = cliente.getString("descontoPreferido");
            String frequenciaCompra = cliente.getString("frequenciaCompra");
            String classificacaoABC = cliente.getString("classificacaoABC");
            String cpf = cliente.getString("cpf");
            String identidade = cliente.getString("identidade");
            String pessoafisica = cliente.getString("pessoafisica");
            String dataUltVisita = cliente.getString("dataUltVisita");
            // This method reads the key isento, while addDadosClientes fills the same column from
            // flagIsento.
            String isento = cliente.getString("isento");

            values.clear();
            values.put(" idcliente ", id);
            values.put(" nome ", nome);
            values.put(" nomefantasia ", nomefantasia);
            values.put(" cnpj ", cnpj);
            values.put(" inscricao ", inscricao);
            values.put("contato", contato);
            values.put("idtipoLogradouro", idtipoLogradouro);
            values.put("tipoLogradouro", tipoLogradouro);
            values.put("logradouro", logradouro);
            values.put("cep", cep);
            values.put("bairro", bairro);
            values.put("idcidadeselecionada", idcidadeselecionada);
            values.put("cidadeselecionada", cidadeselecionada);
            values.put("estado", estado);
            values.put("idestado", idestado);
            values.put("telefone1", telefone1);
            values.put("telefone2", telefone2);
            values.put("telefone3", telefone3);
            values.put("idTelefone1", idTelefone1);
            values.put("idTelefone2", idTelefone2);
            values.put("idTelefone3", idTelefone3);
            values.put("email1", email1);
            values.put("email2", email2);
            values.put("email3", email3);
            values.put("idEmail1", idEmail1);
            values.put("idEmail2", idEmail2);
            values.put("idEmail3", idEmail3);
            values.put("observacao", observacao);
            values.put("dataUltPedido", dataUltPedido);
            values.put("ativo", ativo);
            values.put("observacaocliente", observacaocliente);
            values.put("totalcompra", totalcompra);
            values.put("diaPreferidoPraCompra", diaPreferidoPraCompra);
            values.put("mesPreferidoPraCompra", mesPreferidoPraCompra);
            values.put("mediaCompra", mediaCompra);
            values.put("condicaoPagamentoPreferida", condicaoPagamentoPreferida);
            values.put("descontoPreferido", descontoPreferido);
            values.put("frequenciaCompra", frequenciaCompra);
            values.put("classificacaoABC", classificacaoABC);
            values.put("cpf", cpf);
            values.put("identidade", identidade);
            values.put("pessoafisica", pessoafisica);
            values.put("dataUltVisita", dataUltVisita);
            values.put("isento", isento);
            db.insert(" clientes ", null, values);
            values.clear();

            for (int i = 0; i < visitas.length(); i++) {
                values = new ContentValues() ;
                JSONObject aux = visitas.getJSONObject(i);

                values.clear();
                values.put("idvisita", aux.getString("id"));
                values.put("idcliente", aux.getString("idcliente"));
                values.put("datavisita", aux.getString("datavisita"));
                values.put("descricaovisita",  aux.getString("descricaovisita"));
                values.put("usuario", aux.getString("usuario"));
                values.put("idusuario", aux.getString("idusuario"));

                db.insert(" visitascliente", null, values);
            }
            values.clear();

            for (int i = 0; i < comprador.length(); i++) {
                values = new ContentValues() ;
                JSONObject compradores = comprador.getJSONObject(i);

                values.clear();
                values.put("idcomprador", compradores.getString("id"));
                values.put("idcliente", compradores.getString("idcliente"));
                values.put("nome",  compradores.getString("nome"));
                values.put("cargo",compradores.getString("cargo"));

                values.put("email1",compradores.getString("email1"));
                values.put("email2",compradores.getString("email2"));
                values.put("email3",compradores.getString("email3"));
                values.put("telefone1",compradores.getString("telefone1"));
                values.put("telefone2",compradores.getString("telefone2"));
                values.put("telefone3",compradores.getString("telefone3"));
                db.insert(" comprador ", null, values);
            }
        }catch (JSONException j){
            retorno = false;
            j.printStackTrace();
        }finally {
            if (retorno) db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * Records one order in ultimos_pedidos and replaces all of historico_pedidos from the array.
     * Integer.parseInt throws NumberFormatException for an idpedido that is not a whole number;
     * the last catch handles it, so the transaction rolls back and the method returns false.
     */
    public boolean addDatabaseUltimosPedidos(String idpedido, String datapedido, String valor, String cliente,
                                            String codigosituacao, String situacao, String fornecedor, String vendedor,JSONArray ultimospedidos) {
        boolean retorno = true ;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        db.beginTransaction();
        try {
            int pedidoInt = Integer.parseInt(idpedido) ;
            // Only a positive id removes the earlier row of the same order, so saving order 42
            // again replaces its row. An id of 0 or less, such as -1, adds a new row on every
            // call.
            if (pedidoInt > 0) {
                db.delete(" ultimos_pedidos ", " idpedido  = ?", new String[]{idpedido});
            }
            values.clear();
            values.put("idpedido", idpedido);
            values.put("datapedido", datapedido);
            values.put("valor",  valor);
            values.put("cliente", cliente);
            values.put("codigoSituacao", codigosituacao);
            values.put("situacao", situacao);
            values.put("fornecedor", fornecedor);
            values.put("vendedor",  vendedor);

            db.insert(" ultimos_pedidos " , null, values);
            // The history is cleared only after the order row is inserted. If an element lacks a
            // key, the order row and the history are rolled back.
            db.delete(" historico_pedidos ", null, null);
            values.clear() ;
            for (int i = 0; i < ultimospedidos.length(); i++) {
                values = new ContentValues() ;
                JSONObject aux = ultimospedidos.getJSONObject(i);

                values.clear();
                values.put("totalpedidos", aux.getString("totalpedidos"));
                values.put("totalvendido", aux.getString("totalvendido"));

                db.insert(" historico_pedidos " , null, values);
            }

        }catch (JSONException j){
            retorno = false;
            j.printStackTrace();
        }catch (SQLiteException sqLiteException){
            retorno = false;
            sqLiteException.printStackTrace();
        }catch (Exception e){
            retorno = false;
            e.printStackTrace();
        }finally {
            if (retorno) db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }


    /**
     * Writes only the fields whose argument is not empty into the pedidos rows with this idpedido;
     * an empty string leaves that column unchanged. Example: ("12", "", "3", "", "") sets
     * condicaopagamentopedido to 3 for order 12 and leaves comissao, campanha and situacaopedido
     * unchanged. Returns true when at least one row matched.
     */
    public Boolean updatePedido(String idpedido,String idcomissao, String idcondicao, String idcampanha, String codigosituacao){

        boolean retorno = true;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        db.beginTransaction();
        try{
            if(idcomissao.length() > 0){
                values.put("comissao",idcomissao);
            }
            if(idcondicao.length() > 0){
                values.put("condicaopagamentopedido",idcondicao);
            }
            if(idcampanha.length() > 0){
                values.put("campanha",idcampanha);
            }

            if(codigosituacao.length() > 0){
                values.put("situacaopedido",codigosituacao);
            }

            // update returns the number of rows changed, so 0 means no pedidos row has this
            // idpedido.
            int flag = db.update(" pedidos " , values,  " idpedido  = ?", new String[]{idpedido});
            if(flag > 0) {
                retorno = true;
            }else{
                retorno = false;
            }
        }catch(SQLiteException erro){
            // FirebaseCrash.log adds the message to the log that goes with later crash reports; it
            // does not send a report by itself.
            FirebaseCrash.log("erro = " + erro.toString());
            retorno = false;
        }finally{
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    public class UltimosPedidos{
        public String id;
        public String situacao;
        public String nomesituacao;
        public String valor;
        public String fornecedor;
        public String cliente;
        public String vendedor;
        public String datapedido;
        public String transportadora;
    }

    public class UltimosProduto{
        public String id;
        public String valorunit;
        public String nome;
        public String codigo;
        public String fornecedor;
        public String qtdeProduto;
        public String totalProduto;
    }

    /**
     * Replaces the usuario table with a single row built from the arguments. idrepresentante is
     * written as an empty string, and dataUltimaAtualizacao is left out, so getUsuario returns
     * null for it after this call. The parameters responsavel and representante come in the
     * opposite order from their columns.
     */
    public Boolean updateUsuario(String id, String nome, String responsavel, String representante,
                                 String flagResponsavel, String flagAdministrador, String flagPeriodoGratis,
                                 String flagExclusao, String flagVirouCliente, String tipoPlano,
                                 String flagVendedor, String flagVisualizar, String flagAbrirPedido,
                                 String flagPermissaoPersonalizarUsuario, String flagRecalcularComissao,
                                 String flagBaixarComissao, String flagBaixarPedido, String flagRelatorio,
                                 String flagHistoricoPedido, String flagVisualizarUltimosAcessos,
                                 String flagVisualizarAcoesUsuarios, String dataExpiracaoPeriodoGratis){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues valores = new ContentValues();
        Boolean retorno = true;
        db.beginTransaction();
        try {
            db.delete(" usuario ", null, null);
            valores.clear();
            valores.put("idusuario", id);
            valores.put("nome", nome);
            valores.put("representante", representante);
            valores.put("flagResponsavel", flagResponsavel);
            valores.put("flagAdministrador", flagAdministrador);
            valores.put("flagPeriodoGratis", flagPeriodoGratis);
            valores.put("responsavel", responsavel);
            valores.put("flagExclusao", flagExclusao);
            valores.put("flagVirouCliente", flagVirouCliente);
            valores.put("idrepresentante", "");
            valores.put("tipoPlano", tipoPlano);
            valores.put("flagVendedor", flagVendedor);
            valores.put("flagVisualizar", flagVisualizar);
            valores.put("flagAbrirPedido", flagAbrirPedido);
            valores.put("flagPermissaoPersonalizarUsuario", flagPermissaoPersonalizarUsuario);
            valores.put("flagRecalcularComissao", flagRecalcularComissao);
            valores.put("flagBaixarComissao", flagBaixarComissao);
            valores.put("flagBaixarPedido", flagBaixarPedido);
            valores.put("flagRelatorio", flagRelatorio);
            valores.put("flagHistoricoPedido", flagHistoricoPedido);
            valores.put("flagVisualizarUltimosAcessos", flagVisualizarUltimosAcessos);
            valores.put("flagVisualizarAcoesUsuarios", flagVisualizarAcoesUsuarios);
            valores.put("dataExpiracaoPeriodoGratis", dataExpiracaoPeriodoGratis);
            db.insert(" usuario ", null, valores);
            retorno = true;
        } catch (SQLiteException e) {
            retorno = false;
            FirebaseCrash.log("erro = "+e.toString());
        } finally {
            // the transaction is always committed and any other exception is swallowed
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * Edits nome, descricao, valor and codigo of the product that matches both the supplier and
     * the product id, and writes an empty string into obs. Returns false when no row matches both
     * keys, for example when the product belongs to another supplier.
     */
    public Boolean updateProdutoDatabase(String idfornecedor, String idproduto, String nome, String descricao,
                                         String valor, String codigo, String obs){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues valores = new ContentValues();
        Boolean retorno = true;
        db.beginTransaction();
        try {
            valores.put("nome", nome);
            valores.put("descricao", descricao);
            valores.put("valor", valor);
            valores.put("codigo", codigo);
            valores.put("obs", "");
            int flag = db.update(" produtos ", valores, " fornecedor  = ? AND  idproduto  = ? ",
                    new String[]{idfornecedor, idproduto});
            if (flag > 0){
                retorno = true;
            } else {
                retorno = false;
            }
        } catch (SQLiteException e){
            retorno = false;
            FirebaseCrash.log("erro = "+e.toString());
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * The update has no WHERE clause, so representante changes on every usuario row. Returns false
     * when the table is empty.
     */
    public Boolean updateRepresentanteUsuario(String representante){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues valores = new ContentValues();
        Boolean retorno = true;
        db.beginTransaction();
        try {
            valores.put("representante", representante);
            int flag = db.update(" usuario ", valores, null, null);
            if (flag > 0){
                retorno = true;
            } else {
                retorno = false;
            }
        } catch (SQLiteException e){
            retorno = false;
            FirebaseCrash.log("erro = "+e.toString());
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * Edits the copy in editarcliente, not clientes, so it only finds a row after addCliente has
     * stored that client.
     */
    public Boolean updateTipoLogradouroCliente(String idcliente, String idtipologradouro, String tipologradouro){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues valores = new ContentValues();
        Boolean retorno = true;
        db.beginTransaction();
        try {
            valores.put("idtipoLogradouro", idtipologradouro);
            valores.put("tipoLogradouro", tipologradouro);
            int flag = db.update(" editarcliente ", valores, " idcliente  = ?", new String[]{idcliente});
            if (flag > 0){
                retorno = true;
            } else {
                retorno = false;
            }
        } catch (SQLiteException e){
            retorno = false;
            FirebaseCrash.log("erro = "+e.toString());
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * Sets transportadora on the pedidos row with this idpedido and returns false when no row
     * matches.
     */
    public Boolean updateTransportadoraPedido(String idpedido, String transportadora){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues valores = new ContentValues();
        Boolean retorno = true;
        db.beginTransaction();
        try {
            valores.put("transportadora", transportadora);
            int flag = db.update(" pedidos ", valores, " idpedido  = ?", new String[]{idpedido});
            if (flag > 0){
                retorno = true;
            } else {
                retorno = false;
            }
        } catch (SQLiteException e){
            FirebaseCrash.log("erro = "+e.toString());
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * Replaces observacao of the matching pedidos row; the text is stored as given, including an
     * empty string.
     */
    public Boolean updateObservacaoPedido(String idpedido, String observacao){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues valores = new ContentValues();
        Boolean retorno = true;
        db.beginTransaction();
        try {
            valores.put("observacao", observacao);
            int flag = db.update(" pedidos ", valores, " idpedido  = ?", new String[]{idpedido});
            if (flag > 0){
                retorno = true;
            } else {
                retorno = false;
            }
        } catch (SQLiteException e){
            retorno = false;
            FirebaseCrash.log("erro = "+e.toString());
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * Replaces the client id stored in the matching order row.
     */
    public Boolean updateClientePedido(String idpedido, String cliente){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues valores = new ContentValues();
        Boolean retorno = true;
        db.beginTransaction();
        try {
            valores.put("cliente", cliente);
            int flag = db.update(" pedidos ", valores, " idpedido  = ?", new String[]{idpedido});
            if (flag > 0){
                retorno = true;
            } else {
                retorno = false;
            }
        } catch (SQLiteException e){
            FirebaseCrash.log("erro = "+e.toString());
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * Replaces the supplier id stored in the matching order row; the items already in
     * itens_pedidos are not touched.
     */
    public Boolean updateFornecedorPedido(String idpedido, String fornecedor){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues valores = new ContentValues();
        Boolean retorno = true;
        db.beginTransaction();
        try {
            valores.put("fornecedor", fornecedor);
            int flag = db.update(" pedidos ", valores, " idpedido  = ?", new String[]{idpedido});
            if (flag > 0){
                retorno = true;
            } else {
                retorno = false;
            }
        } catch (SQLiteException e){
            retorno = false;
            FirebaseCrash.log("erro = "+e.toString());
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * Stores the four totals as text, exactly as given; the caller works out the values.
     */
    public Boolean updateTotalPedido(String idpedido, String totalpedido, String totaldesconto,
                                     String totalipi, String totalst){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues valores = new ContentValues();
        Boolean retorno = true;
        db.beginTransaction();
        try {
            valores.put("totalpedido", totalpedido);
            valores.put("totaldesconto", totaldesconto);
            valores.put("total_ipi", totalipi);
            valores.put("total_st", totalst);
            int flag = db.update(" pedidos ", valores, " idpedido  = ?", new String[]{idpedido});
            if (flag > 0){
                retorno = true;
            } else {
                retorno = false;
            }
        } catch (SQLiteException e){
            retorno = false;
            FirebaseCrash.log("erro = "+e.toString());
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * toString returns nome, so the placeholder entry that listEstados puts first has a null text.
     */
    public class Estado {
        public String nome;
        public String id;

        public String toString() {
            return this.nome;
        }
    }

    /**
     * Returns the states sorted by name, preceded by a placeholder Estado whose id and nome are
     * both null. Example: with states A and B stored, the list is [placeholder, A, B], so the
     * stored state at list position i is at i minus one among the rows.
     */
    public List<Estado> listEstados() {
        List<Estado> uf = new ArrayList<Estado>();
        String selectQuery = "SELECT  * FROM  estado  ORDER BY nome ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // empty first entry
        Estado estados = new Estado();
        uf.add(estados);
        if (cursor.moveToFirst()) {
            do {
                Estado estado = new Estado();
                estado.id = cursor.getString(1);
                estado.nome = cursor.getString(2);
                uf.add(estado);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return uf;
    }

    /**
     * Returns the rows of editarpedidoscliente in the order SQLite yields them (there is no ORDER
     * BY), with no placeholder entry.
     */
    public List<UltimosPedidos> listUltimosPedidosCliente() {
        List<UltimosPedidos> uf = new ArrayList<UltimosPedidos>();
        String selectQuery = "SELECT  * FROM  editarpedidoscliente";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                UltimosPedidos u = new UltimosPedidos();

                u.id = cursor.getString(1);
                u.valor = cursor.getString(2);
                u.fornecedor = cursor.getString(3);
                u.situacao = cursor.getString(4);
                u.datapedido = cursor.getString(5);
                u.transportadora = cursor.getString(6);

                uf.add(u);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return uf;
    }

    /**
     * No ORDER BY and no placeholder; every field comes back as the text stored by
     * addUltimosProdutosCliente.
     */
    public List<UltimosProduto> listUltimosProdutosCliente() {
        List<UltimosProduto> uf = new ArrayList<UltimosProduto>();
        String selectQuery = "SELECT  * FROM  editarprodutoscliente";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                UltimosProduto u = new UltimosProduto();

                u.id = cursor.getString(1);
                u.valorunit = cursor.getString(2);
                u.nome = cursor.getString(3);
                u.codigo = cursor.getString(4);
                u.fornecedor = cursor.getString(5);
                u.qtdeProduto = cursor.getString(6);
                u.totalProduto = cursor.getString(7);

                uf.add(u);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return uf;
    }

    /**
     * Holder for a buyer row from comprador, editarcompradorcliente or
     * sincronizar_compradorcliente, which share one column order. addCompradoresCliente takes a
     * list of these as input.
     */
    public class Comprador{
        public String idcomprador;
        public String idcliente;
        public String nome;
        public String cargo;
        public String email1;
        public String email2;
        public String email3;
        public String telefone1;
        public String telefone2;
        public String telefone3;
    }

    /**
     * Returns a client's buyers in insertion order. String.valueOf turns a null id into the text
     * "null", so a null argument matches only rows whose idcliente holds that text, instead of
     * failing.
     */
    public List<Comprador> listCompradoresCliente(String idcliente) {
        List<Comprador> itens = new ArrayList<Comprador>();
        String selectQuery = "SELECT  * FROM  comprador  WHERE idcliente = ? ORDER BY _id ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(idcliente)});
        if (cursor.moveToFirst()) {
            do {
                Comprador item = new Comprador();
                item.idcomprador = cursor.getString(1);
                item.idcliente = cursor.getString(2);
                item.nome = cursor.getString(3);
                item.cargo = cursor.getString(4);
                item.email1 = cursor.getString(5);
                item.email2 = cursor.getString(6);
                item.email3 = cursor.getString(7);
                item.telefone1 = cursor.getString(8);
                item.telefone2 = cursor.getString(9);
                item.telefone3 = cursor.getString(10);

                itens.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itens;
    }

    /**
     * Reads every buyer in editarcompradorcliente, with no client filter, in the order SQLite
     * returns them.
     */
    public List<Comprador> listCompradoresCliente() {
        List<Comprador> c = new ArrayList<Comprador>();
        String selectQuery = "SELECT  * FROM  editarcompradorcliente";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Comprador u = new Comprador();

                u.idcomprador = cursor.getString(1);
                u.idcliente = cursor.getString(2);
                u.nome = cursor.getString(3);
                u.cargo = cursor.getString(4);
                u.email1 = cursor.getString(5);
                u.email2 = cursor.getString(6);
                u.email3 = cursor.getString(7);
                u.telefone1 = cursor.getString(8);
                u.telefone2 = cursor.getString(9);
                u.telefone3 = cursor.getString(10);

                c.add(u);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return c;
    }

    public class TipoLogradouro {
        public String id;
        public String nome;

        public String toString() {
            return this.nome;
        }
    }

    /**
     * Like listEstados, this puts a placeholder with null id and nome first, followed by the types
     * sorted by name.
     */
    public List<TipoLogradouro> listTipoLogradouro() {
        List<TipoLogradouro> tp = new ArrayList<TipoLogradouro>();
        String selectQuery = "SELECT  * FROM  tipologradouro  ORDER BY nome ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // empty first entry
        TipoLogradouro tipologradouro = new TipoLogradouro();
        tp.add(tipologradouro);
        if (cursor.moveToFirst()) {
            do {
                TipoLogradouro tipo = new TipoLogradouro();
                tipo.id = cursor.getString(1);
                tipo.nome = cursor.getString(2);
                tp.add(tipo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return tp;
    }

    /**
     * The holder has fields for the whole supplier record. listFornecedores fills only id and
     * nome, getFornecedor adds pedidominimo, and the other fields stay null when the object comes
     * from those two methods.
     */
    public class Fornecedor {
        public String id;
        public String nome;
        public String nomefantasia;
        public String cnpj;
        public String inscricao;
        public String contato;
        public String idtipoLogradouro;
        public String logradouro;
        public String cep;
        public String bairro;
        public String cidade;
        public String estado;
        public String telefone1;
        public String idTelefone1;
        public String telefone2;
        public String idTelefone2;
        public String telefone3;
        public String idTelefone3;
        public String email1;
        public String idEmail1;
        public String email2;
        public String idEmail2;
        public String email3;
        public String idEmail3;
        public String observacao;
        public String pedidominimo;
        public String flagAdicionar;

        public String toString() {
            return this.nome;
        }

    }

    /**
     * Suppliers sorted by name, with no placeholder entry. Only id and nome are read.
     */
    public List<Fornecedor> listFornecedores() {

        List<Fornecedor> fornecedores = new ArrayList<Fornecedor>();
        String selectQuery = "SELECT  * FROM  fornecedor  ORDER BY nome ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Fornecedor fornecedor = new Fornecedor();
                fornecedor.id = cursor.getString(1);
                fornecedor.nome = cursor.getString(2);
                fornecedores.add(fornecedor);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return fornecedores;
    }

    /**
     * Returns all clients sorted by name, filling only id, nome and the dates at columns 29
     * (dataUltPedido) and 30 (dataUltVisita). Every other field is null, so use getCliente(String)
     * for the full record.
     */
    public List<Cliente> listClientes() {

        List<Cliente> clientes = new ArrayList<Cliente>();
        String selectQuery = "SELECT  * FROM  clientes  ORDER BY nome ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Cliente cliente = new Cliente();
                cliente.id = cursor.getString(1);
                cliente.nome = cursor.getString(2);
                cliente.dataUltPedido = cursor.getString(29);
                cliente.dataUltVisita = cursor.getString(30);
                clientes.add(cliente);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return clientes;
    }

    /**
     * Returns every queued client. addClienteSincronizar stores the type id in the tipoLogradouro
     * column and the state id in estado, so reading column 7 into idtipoLogradouro and column 12
     * into idestado gets those ids back.
     */
    public List<Cliente> listClientesSincronizar() {

        List<Cliente> clientes = new ArrayList<Cliente>();
        String selectQuery = "SELECT  * FROM  sincronizar_clientes ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Cliente cliente = new Cliente();
                cliente.id = cursor.getString(1);
                cliente.nome = cursor.getString(2);
                cliente.nomefantasia = cursor.getString(3);
                cliente.cnpj = cursor.getString(4);
                cliente.inscricao = cursor.getString(5);
                cliente.contato = cursor.getString(6);
                cliente.idtipoLogradouro = cursor.getString(7);
                cliente.logradouro = cursor.getString(8);
                cliente.cep = cursor.getString(9);
                cliente.bairro = cursor.getString(10);
                cliente.cidade = cursor.getString(11);
                cliente.idestado = cursor.getString(12);
                cliente.telefone1 = cursor.getString(13);
                cliente.telefone2 = cursor.getString(14);
                cliente.telefone3 = cursor.getString(15);
                cliente.idTelefone1 = cursor.getString(16);
                cliente.idTelefone2 = cursor.getString(17);
                cliente.idTelefone3 = cursor.getString(18);
                cliente.email1 = cursor.getString(19);
                cliente.email2 = cursor.getString(20);
                cliente.email3 = cursor.getString(21);
                cliente.idEmail1 = cursor.getString(22);
                cliente.idEmail2 = cursor.getString(23);
                cliente.idEmail3 = cursor.getString(24);
                cliente.observacao = cursor.getString(25);
                cliente.ativo = cursor.getString(26);
                // The observacaocliente column goes into observacaoclientepedido, the same field
                // the getCliente methods fill.
                cliente.observacaoclientepedido = cursor.getString(27);
                cliente.cpf = cursor.getString(28);
                // sincronizar_clientes uses columns 1 to 34 in this exact order. A shorter table
                // would make getString throw on the first missing index.
                cliente.identidade = cursor.getString(29);
                cliente.pessoafisica = cursor.getString(30);
                cliente.flagsincronizado = cursor.getString(31);
                cliente.flagadicionar = cursor.getString(32);
                cliente.data = cursor.getString(33);
                cliente.isento = cursor.getString(34);
                clientes.add(cliente);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return clientes;
    }

    /**
     * Every row of sincronizar_pedidos is returned, with no filter and no order. Columns 1 to 23
     * map in the order read below.
     */
    public List<Pedido> listPedidosSincronizar() {

        List<Pedido> pedidos = new ArrayList<Pedido>();
        String selectQuery = "SELECT  * FROM  sincronizar_pedidos ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Pedido pedido = new Pedido();
                pedido.idpedido = cursor.getString(1);
                pedido.datapedido = cursor.getString(2);
                pedido.situacaopedido = cursor.getString(3);
                pedido.cliente = cursor.getString(4);
                pedido.fornecedor = cursor.getString(5);
                pedido.observacao = cursor.getString(6);
                pedido.totalpedido = cursor.getString(7);
                pedido.totaldesconto = cursor.getString(8);
                pedido.transportadora = cursor.getString(9);
                pedido.comissao = cursor.getString(10);
                pedido.condicaopagamentopedido = cursor.getString(11);
                pedido.campanha = cursor.getString(12);
                pedido.flagadicionar = cursor.getString(13);
                pedido.flagsincronizado = cursor.getString(14);
                pedido.vendedor = cursor.getString(15);
                pedido.comprador1 = cursor.getString(16);
                pedido.comprador2 = cursor.getString(17);
                pedido.comprador3 = cursor.getString(18);
                pedido.comprador4 = cursor.getString(19);
                pedido.comprador5 = cursor.getString(20);
                pedido.comprador6 = cursor.getString(21);
                pedido.total_ipi = cursor.getString(22);
                pedido.total_st = cursor.getString(23);
                pedidos.add(pedido);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return pedidos;
    }

    /**
     * Orders held in ultimos_pedidos, in the order SQLite returns them. transportadora stays null
     * because this table has no such column.
     */
    public List<UltimosPedidos> listUltimosPedidos() {

        List<UltimosPedidos> pedidos = new ArrayList<UltimosPedidos>();
        String selectQuery = "SELECT  * FROM  ultimos_pedidos ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                UltimosPedidos pedido = new UltimosPedidos();
                pedido.id = cursor.getString(1);
                pedido.datapedido = cursor.getString(2);
                pedido.valor = cursor.getString(3);
                pedido.cliente = cursor.getString(4);
                pedido.situacao = cursor.getString(5);
                pedido.nomesituacao = cursor.getString(6);
                pedido.fornecedor = cursor.getString(7);
                pedido.vendedor = cursor.getString(8);
                pedidos.add(pedido);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return pedidos;
    }

    /**
     * Products of one supplier, sorted by name. Columns 9 (obs) and 17 (valor_unitario) are not
     * read, so those fields are null here, while getProduto fills them. Produto.toString on these
     * objects needs valor, peso, pesoembalagem, quantidademinima and tabela to be non-null.
     */
    public List<Produto> listProdutos(String idfornecedorselecionado) {

        List<Produto> produtos = new ArrayList<Produto>();

        SQLiteDatabase db = getReadableDatabase();

        String selectQuery = "SELECT * FROM  produtos  WHERE fornecedor = ? ORDER BY nome asc";
        Cursor cursor = db.rawQuery(selectQuery, new String[] { idfornecedorselecionado });

        if (cursor.moveToFirst()) {
            do {
                Produto produto = new Produto();
                produto.id = cursor.getString(1);
                produto.nome = cursor.getString(2);
                produto.fornecedor = cursor.getString(3);
                produto.codigo = cursor.getString(4);
                produto.descricao = cursor.getString(5);
                produto.tipounidade = cursor.getString(6);
                produto.categoria = cursor.getString(7);
                produto.valor = cursor.getString(8);
                produto.tabela = cursor.getString(10);
                produto.peso = cursor.getString(11);
                produto.pesoembalagem = cursor.getString(12);
                produto.quantidademinima = cursor.getString(13);
                produto.ncm = cursor.getString(14);
                produto.ipi = cursor.getString(15);
                produto.st = cursor.getString(16);

                produtos.add(produto);
            } while (cursor.moveToNext());
        }

        return produtos;
    }

    /**
     * Returns the supplier's discounts, preceded by a Desconto with every field null, and with no
     * ORDER BY.
     */
    public List<Desconto> listDescontos(String idfornecedorselecionado) {
        List<Desconto> listadescontos = new ArrayList<Desconto>();

        String selectQuery = "SELECT  * FROM  descontosfornecedor  WHERE fornecedor = ?";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { idfornecedorselecionado });

        listadescontos.add(new Desconto());

        if (cursor.moveToFirst()) {
            do {
                Desconto desconto = new Desconto();
                desconto.id = cursor.getString(1);
                desconto.fornecedor = cursor.getString(2);
                desconto.desconto = cursor.getString(3);

                listadescontos.add(desconto);
            } while (cursor.moveToNext());
        }

        return listadescontos;
    }

    /**
     * Starts with an empty Campanha, then the campaigns sorted by nome.
     */
    public List<Campanha> listCampanhas() {
        List<Campanha> listacampanhas = new ArrayList<Campanha>();

        String sort = "nome ASC";

        String selectQuery = "SELECT  * FROM  campanha  ORDER BY " + sort;

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        listacampanhas.add(new Campanha());

        if (cursor.moveToFirst()) {
            do {
                Campanha campanha = new Campanha();
                campanha.id = cursor.getString(1);
                campanha.nome = cursor.getString(2);

                listacampanhas.add(campanha);
            } while (cursor.moveToNext());
        }

        return listacampanhas;
    }

    /**
     * Returns statuses sorted by their text, with no placeholder entry. codigo is the value
     * getSituacaoPedido searches by.
     */
    public List<SituacaoPedido> listSituacaoPedido() {
        List<SituacaoPedido> listasituacaopedido = new ArrayList<SituacaoPedido>();

        String sort = "situacao ASC";

        String selectQuery = "SELECT  * FROM  situacaopedido  ORDER BY " + sort;

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                SituacaoPedido situacaopedido = new SituacaoPedido();
                situacaopedido.id = cursor.getString(1);
                situacaopedido.codigo = cursor.getString(2);
                situacaopedido.nome = cursor.getString(3);

                listasituacaopedido.add(situacaopedido);
            } while (cursor.moveToNext());
        }

        return listasituacaopedido;
    }

    /**
     * Returns every row of itens_pedidos in insertion order, without filtering by idpedido. Both
     * addPedido overloads empty this table when they write a new order header.
     */
    public List<ItemPedido> listItensPedido() {
        List<ItemPedido> lista = new ArrayList<ItemPedido>();

        String selectQuery = "SELECT  * FROM  itens_pedidos  ORDER BY _id ASC ";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ItemPedido item = new ItemPedido();
                item.idpedido = cursor.getString(1);
                item.idproduto = cursor.getString(2);
                item.codigo = cursor.getString(3);
                item.nome = cursor.getString(4);
                item.valor = cursor.getString(5);
                item.valorunitario = cursor.getString(6);
                item.iddesconto = cursor.getString(7);
                item.valordesconto = cursor.getString(8);
                item.valortotalproduto = cursor.getString(9);
                item.quantidade = cursor.getString(10);
                // desconto sits at column 13, after the two flag columns, which are not read.
                item.desconto = cursor.getString(13);

                lista.add(item);
            } while (cursor.moveToNext());
        }

        return lista;
    }

    /**
     * All four keys must equal the stored text exactly. datapedido is the digits-only timestamp
     * that addPedidoSincronizar wrote on both the order header and its items. codigo and nome stay
     * null, because this table has neither column.
     */
    public List<ItemPedido> listItensPedidoSincronizar(String idpedido, String idcliente, String idfornecedor, String datapedido) {
        List<ItemPedido> lista = new ArrayList<ItemPedido>();

        String selectQuery = "SELECT  * FROM  sincronizar_itens_pedidos  WHERE idpedido = ? AND cliente = ? AND fornecedor = ? AND datapedido = ?";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { idpedido, idcliente, idfornecedor, datapedido });

        if (cursor.moveToFirst()) {
            do {
                ItemPedido item = new ItemPedido();
                item.idpedido = cursor.getString(1);
                item.idproduto = cursor.getString(2);
                item.valor = cursor.getString(3);
                item.valorunitario = cursor.getString(4);
                item.iddesconto = cursor.getString(5);
                item.valordesconto = cursor.getString(6);
                item.valortotalproduto = cursor.getString(7);
                item.quantidade = cursor.getString(8);
                item.datapedido = cursor.getString(11);
                item.cliente = cursor.getString(12);
                item.fornecedor = cursor.getString(13);

                lista.add(item);
            } while (cursor.moveToNext());
        }

        return lista;
    }

    /**
     * Returns one client's visits from visitascliente in insertion order.
     */
    public List<VisitaCliente> listVisitasCliente(String idcliente) {
        List<VisitaCliente> lista = new ArrayList<VisitaCliente>();

        String selectQuery = "SELECT  * FROM  visitascliente WHERE idcliente = ? ORDER BY _id ASC";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { idcliente });

        if (cursor.moveToFirst()) {
            do {
                VisitaCliente item = new VisitaCliente();
                item.id = cursor.getString(1);
                item.idcliente = cursor.getString(2);
                item.datavisita = cursor.getString(3);
                item.descricaovisita = cursor.getString(4);
                item.usuario = cursor.getString(5);
                item.idusuario = cursor.getString(6);

                lista.add(item);
            } while (cursor.moveToNext());
        }

        return lista;
    }

    /**
     * Reads every visit held in editarvisitascliente, whichever client it belongs to.
     */
    public List<VisitaCliente> listVisitasCliente() {
        List<VisitaCliente> lista = new ArrayList<VisitaCliente>();

        String selectQuery = "SELECT  * FROM  editarvisitascliente ORDER BY _id ASC";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                VisitaCliente item = new VisitaCliente();
                item.id = cursor.getString(1);
                item.idcliente = cursor.getString(2);
                item.datavisita = cursor.getString(3);
                item.descricaovisita = cursor.getString(4);
                item.usuario = cursor.getString(5);
                item.idusuario = cursor.getString(6);

                lista.add(item);
            } while (cursor.moveToNext());
        }

        return lista;
    }

    /**
     * data must equal the timestamp that addClienteSincronizar stamped on the queued batch, so
     * this finds only the visits queued together with that client row.
     */
    public List<VisitaCliente> listVisitasClienteSincronizar(String idcliente, String data) {
        List<VisitaCliente> lista = new ArrayList<VisitaCliente>();

        String selectQuery = "SELECT  * FROM  sincronizar_visitascliente WHERE idcliente = ? AND data = ?";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { idcliente, data });

        if (cursor.moveToFirst()) {
            do {
                VisitaCliente item = new VisitaCliente();
                item.id = cursor.getString(1);
                item.idcliente = cursor.getString(2);
                item.datavisita = cursor.getString(3);
                item.descricaovisita = cursor.getString(4);
                item.usuario = cursor.getString(5);
                item.idusuario = cursor.getString(6);

                lista.add(item);
            } while (cursor.moveToNext());
        }

        return lista;
    }

    /**
     * Returns the buyers queued for one client, whatever batch they were queued in.
     */
    public List<Comprador> listCompradoresClienteSincronizar(String idcliente) {
        List<Comprador> lista = new ArrayList<Comprador>();

        String selectQuery = "SELECT  * FROM  sincronizar_compradorcliente WHERE idcliente = ?";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { idcliente });

        if (cursor.moveToFirst()) {
            do {
                Comprador item = new Comprador();
                item.idcomprador = cursor.getString(1);
                item.idcliente = cursor.getString(2);
                item.nome = cursor.getString(3);
                item.cargo = cursor.getString(4);
                item.email1 = cursor.getString(5);
                item.email2 = cursor.getString(6);
                item.email3 = cursor.getString(7);
                item.telefone1 = cursor.getString(8);
                item.telefone2 = cursor.getString(9);
                item.telefone3 = cursor.getString(10);


                lista.add(item);
            } while (cursor.moveToNext());
        }

        return lista;
    }

    /**
     * Starts with an empty CondicaoPagamento, then the supplier's conditions in insertion order.
     */
    public List<CondicaoPagamento> listCondicoesPagamento(String idfornecedor) {
        List<CondicaoPagamento> listacondicoespagamento = new ArrayList<CondicaoPagamento>();

        String selectQuery = "SELECT  * FROM  condicaopagamento  WHERE fornecedor = ? ORDER BY _id ASC";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { idfornecedor });

        listacondicoespagamento.add(new CondicaoPagamento());

        if (cursor.moveToFirst()) {
            do {
                CondicaoPagamento condicaopagamento = new CondicaoPagamento();
                condicaopagamento.id = cursor.getString(1);
                condicaopagamento.fornecedor = cursor.getString(2);
                condicaopagamento.condicao = cursor.getString(3);

                listacondicoespagamento.add(condicaopagamento);
            } while (cursor.moveToNext());
        }

        return listacondicoespagamento;
    }

    /**
     * The query runs inside a transaction on the handle from getReadableDatabase, which normally
     * is the same writable connection. The unique index allows at most one row per idproduto. The
     * method returns null when nothing matches or when an exception is caught.
     */
    public Produto getProduto(String idproduto)
    {
        Produto produto = null;
        SQLiteDatabase db = this.getReadableDatabase();

        db.beginTransaction();
        try {
            String selectQuery = "SELECT  * FROM  produtos  WHERE idproduto = ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[] { idproduto });

            if (cursor.moveToFirst()) {
                do {

                    produto = new Produto();
                    produto.id = cursor.getString(1);
                    produto.nome = cursor.getString(2);
                    produto.fornecedor = cursor.getString(3);
                    produto.codigo = cursor.getString(4);
                    produto.descricao = cursor.getString(5);
                    produto.tipounidade = cursor.getString(6);
                    produto.categoria = cursor.getString(7);
                    produto.valor = cursor.getString(8);
                    // String.valueOf turns a null obs into the text "null".
                    produto.obs = String.valueOf(cursor.getString(9));
                    produto.tabela = cursor.getString(10);
                    produto.peso = cursor.getString(11);
                    produto.pesoembalagem = cursor.getString(12);
                    produto.quantidademinima = cursor.getString(13);
                    produto.ncm = cursor.getString(14);
                    produto.ipi = cursor.getString(15);
                    produto.st = cursor.getString(16);
                    produto.valor_unitario = cursor.getString(17);

                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
            produto = null;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return produto;
    }

    // Looks the item up by product only; idpedido is not part of the query.
    ItemPedido getItemPedido(String idpedido, String idproduto)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        db.beginTransaction();
        ItemPedido item = new ItemPedido();
        try {
            String selectQuery = "SELECT  * FROM  itens_pedidos  WHERE idproduto = ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[] { idproduto });

            if (cursor.moveToFirst()) {
                do {

                    item = new ItemPedido();
                    item.idproduto = cursor.getString(2);
                    item.codigo = cursor.getString(3);
                    item.nome = cursor.getString(4);
                    item.iddesconto = cursor.getString(7);
                    item.desconto = cursor.getString(13);

                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
            item = null;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return item;
    }

    /**
     * Holder for a status row: id is idsituacao, codigo is the code searched by getSituacaoPedido,
     * and nome is the situacao text that toString shows.
     */
    public class SituacaoPedido {
        public String id;
        public String codigo;
        public String nome;

        @Override
        public String toString() {
            return nome;
        }

        public String getId() {
            return id;
        }

        public String getCodigo() {
            return codigo;
        }

        public String getNome() {
            return nome;
        }
    }

    /**
     * toString returns nome, which is null for the placeholder that listCampanhas puts first.
     */
    public class Campanha {
        public String id;
        public String nome;

        @Override
        public String toString() {
            return nome;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * id holds the idvisita column, the value deleteVisitaCliente matches on together with
     * idcliente.
     */
    public class VisitaCliente {
        public String id;
        public String idcliente;
        public String datavisita;
        public String descricaovisita;
        public String usuario;
        public String idusuario;
    }

    /**
     * listCondicoesPagamento fills id, fornecedor and condicao; toString and getValorCondicao both
     * return condicao.
     */
    public class CondicaoPagamento {
        public String id;
        public String fornecedor;
        public String nome;
        public String condicao;

        @Override
        public String toString() {
            return condicao;
        }

        public String getId() {
            return id;
        }

        public String getValorCondicao() {
            return condicao;
        }
    }

    /**
     * Reads the order in progress from pedidos. If several rows exist, the last one read is
     * returned. Returns null when the table is empty or when an exception is caught.
     */
    public Pedido getPedido(){
        SQLiteDatabase db = this.getWritableDatabase();
        Pedido pedido = null;

        db.beginTransaction();
        try {
            String selectQuery = "SELECT  * FROM  pedidos ";
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {

                    pedido = new Pedido();
                    pedido.idpedido = cursor.getString(1);
                    pedido.datapedido = cursor.getString(2);
                    pedido.situacaopedido = cursor.getString(3);
                    pedido.cliente = cursor.getString(4);
                    pedido.fornecedor = cursor.getString(5);
                    pedido.observacao = cursor.getString(6);
                    pedido.totalpedido = cursor.getString(7);
                    pedido.totaldesconto = cursor.getString(8);
                    pedido.transportadora = cursor.getString(9);
                    pedido.comissao = cursor.getString(10);
                    pedido.condicaopagamentopedido = cursor.getString(11);
                    pedido.campanha = cursor.getString(12);
                    pedido.flagadicionar= cursor.getString(13);
                    pedido.flagsincronizado = cursor.getString(14);
                    pedido.vendedor = cursor.getString(15);

                    // pedidos keeps total_ipi and total_st before the buyers, so they are read at
                    // 16 and 17 here and the buyers at 18 to 23.
                    pedido.total_ipi = cursor.getString(16);
                    pedido.total_st = cursor.getString(17);

                    pedido.comprador1 = cursor.getString(18);
                    pedido.comprador2 = cursor.getString(19);
                    pedido.comprador3 = cursor.getString(20);
                    pedido.comprador4 = cursor.getString(21);
                    pedido.comprador5 = cursor.getString(22);
                    pedido.comprador6 = cursor.getString(23);

                } while (cursor.moveToNext());

            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            pedido = null;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return pedido;
    }

    /**
     * toString returns desconto, which is null for the placeholder that listDescontos puts first.
     */
    public class Desconto {
        public String id;
        public String fornecedor;
        public String nome;
        public String desconto;

        @Override
        public String toString() {
            return desconto;
        }

    }

    public class Usuario{
        public String id;
        public String nome;
        public String representante;
        public String flagResponsavel;
        public String flagAdministrador;
        public String flagPeriodoGratis;
        public String responsavel;
        public String flagExclusao;
        public String flagVirouCliente;
        public String idrepresentante;
        public String tipoPlano;
        public String flagVendedor;
        public String flagVisualizar;
        public String flagAbrirPedido;
        public String flagPermissaoPersonalizarUsuario;
        public String flagRecalcularComissao;
        public String flagBaixarComissao;
        public String flagBaixarPedido;
        public String flagRelatorio;
        public String flagHistoricoPedido;
        public String flagVisualizarUltimosAcessos;
        public String flagVisualizarAcoesUsuarios;
        public String dataExpiracaoPeriodoGratis;
        public String dataUltimaAtualizacao;

    }

    /**
     * Returns the usuario row, or null when the table is empty or an exception is caught. The
     * field order matches columns 1 to 24.
     */
    public Usuario getUsuario()
    {
        Usuario usuario = null;
        SQLiteDatabase db = this.getReadableDatabase();

        db.beginTransaction();
        try {
            String selectQuery = "SELECT  * FROM  usuario ";
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {

                    usuario = new Usuario();
                    usuario.id = cursor.getString(1);
                    usuario.nome = cursor.getString(2);
                    usuario.representante = cursor.getString(3);
                    usuario.flagResponsavel = cursor.getString(4);
                    usuario.flagAdministrador = cursor.getString(5);
                    usuario.flagPeriodoGratis = cursor.getString(6);
                    usuario.responsavel = cursor.getString(7);
                    usuario.flagExclusao = cursor.getString(8);
                    usuario.flagVirouCliente = cursor.getString(9);
                    usuario.idrepresentante = cursor.getString(10);
                    usuario.tipoPlano = cursor.getString(11);
                    usuario.flagVendedor = cursor.getString(12);
                    usuario.flagVisualizar = cursor.getString(13);
                    usuario.flagAbrirPedido = cursor.getString(14);
                    usuario.flagPermissaoPersonalizarUsuario = cursor.getString(15);
                    usuario.flagRecalcularComissao = cursor.getString(16);
                    usuario.flagBaixarComissao = cursor.getString(17);
                    usuario.flagBaixarPedido = cursor.getString(18);
                    usuario.flagRelatorio = cursor.getString(19);
                    usuario.flagHistoricoPedido = cursor.getString(20);
                    usuario.flagVisualizarUltimosAcessos = cursor.getString(21);
                    usuario.flagVisualizarAcoesUsuarios = cursor.getString(22);
                    usuario.dataExpiracaoPeriodoGratis = cursor.getString(23);
                    usuario.dataUltimaAtualizacao = cursor.getString(24);

                } while (cursor.moveToNext());

            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            usuario = null;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return usuario;
    }

    /**
     * Returns the full client for an id, reading columns 1 to 43. flagPendencia and isento are not
     * read, and data, flagadicionar and flagsincronizado stay null. Returns null when no row
     * matches.
     */
    public Cliente getCliente(String id){
        Cliente cliente = null;

        SQLiteDatabase db = this.getReadableDatabase();
        db.beginTransaction();
        try{
            String selectQuery = "SELECT  * FROM  clientes  WHERE idcliente = ?";

            Cursor c = db.rawQuery(selectQuery, new String[]{id});
            if (c.moveToFirst()) {
                do {
                    cliente = new Cliente();
                    cliente.id =  c.getString(1);
                    cliente.nome =  c.getString(2);
                    cliente.nomefantasia =  c.getString(3);
                    cliente.cnpj =  c.getString(4);
                    cliente.inscricao =  c.getString(5);
                    cliente.contato =  c.getString(6);
                    cliente.idtipoLogradouro =  c.getString(7);
                    cliente.tipoLogradouro =  c.getString(8);
                    cliente.logradouro =  c.getString(9);
                    cliente.cep =  c.getString(10);
                    cliente.bairro =  c.getString(11);
                    cliente.idcidade =  c.getString(12);
                    cliente.cidade =  c.getString(13);
                    cliente.estado =  c.getString(14);
                    cliente.idestado =  c.getString(15);
                    cliente.telefone1 =  c.getString(16);
                    cliente.telefone2 =  c.getString(17);
                    cliente.telefone3 =  c.getString(18);
                    cliente.idTelefone1 =  c.getString(19);
                    cliente.idTelefone2 =  c.getString(20);
                    cliente.idTelefone3 =  c.getString(21);
                    cliente.email1 =  c.getString(22);
                    cliente.email2 =  c.getString(23);
                    cliente.email3 =  c.getString(24);
                    cliente.idEmail1 =  c.getString(25);
                    cliente.idEmail2 =  c.getString(26);
                    cliente.idEmail3 =  c.getString(27);
                    cliente.observacao =  c.getString(28);
                    cliente.dataUltPedido =  c.getString(29);
                    cliente.dataUltVisita =  c.getString(30);
                    cliente.ativo =  c.getString(31);
                    cliente.observacaoclientepedido =  c.getString(32);
                    cliente.totalcompra =  c.getString(33);
                    cliente.diaPreferidoPraCompra =  c.getString(34);
                    cliente.mesPreferidoPraCompra =  c.getString(35);
                    cliente.mediaCompra =  c.getString(36);
                    cliente.condicaoPagamentoPreferida =  c.getString(37);
                    cliente.descontoPreferido =  c.getString(38);
                    cliente.frequenciaCompra =  c.getString(39);
                    cliente.classificacaoABC =  c.getString(40);
                    cliente.cpf =  c.getString(41);
                    cliente.identidade =  c.getString(42);
                    cliente.pessoafisica =  c.getString(43);

                } while (c.moveToNext());
            }
        }catch(Exception e){
            e.printStackTrace();
            cliente = null;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return cliente;
    }

    /**
     * Finds a status by its codigo. Returns null when no row has that code; if several had it, the
     * last one read would win.
     */
    public SituacaoPedido getSituacaoPedido(String codigo){
        SituacaoPedido obj = null;

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try{
            String selectQuery = "SELECT  * FROM  situacaopedido  WHERE codigo = ?";

            Cursor c = db.rawQuery(selectQuery, new String[]{codigo});
            if (c.moveToFirst()) {
                do {
                    obj = new SituacaoPedido();
                    obj.id = c.getString(1);
                    obj.codigo = c.getString(2);
                    obj.nome = c.getString(3);
                } while (c.moveToNext());
            }
        }catch(Exception e){
            e.printStackTrace();
            obj = null;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return obj;
    }

    // Reads the client currently held in the edit table
    public Cliente getCliente(){
        Cliente cliente = null;

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try{
            String selectQuery = "SELECT  * FROM  editarcliente ";
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    cliente = new Cliente();
                    cliente.id =  c.getString(1);
                    cliente.nome =  c.getString(2);
                    cliente.nomefantasia =  c.getString(3);
                    cliente.cnpj =  c.getString(4);
                    cliente.inscricao =  c.getString(5);
                    cliente.contato =  c.getString(6);
                    cliente.idtipoLogradouro =  c.getString(7);
                    cliente.tipoLogradouro =  c.getString(8);
                    cliente.logradouro =  c.getString(9);
                    cliente.cep =  c.getString(10);
                    cliente.bairro =  c.getString(11);
                    cliente.idcidade =  c.getString(12);
                    cliente.cidade =  c.getString(13);
                    cliente.estado =  c.getString(14);
                    cliente.idestado =  c.getString(15);
                    cliente.telefone1 =  c.getString(16);
                    cliente.telefone2 =  c.getString(17);
                    cliente.telefone3 =  c.getString(18);
                    cliente.idTelefone1 =  c.getString(19);
                    cliente.idTelefone2 =  c.getString(20);
                    cliente.idTelefone3 =  c.getString(21);
                    cliente.email1 =  c.getString(22);
                    cliente.email2 =  c.getString(23);
                    cliente.email3 =  c.getString(24);
                    cliente.idEmail1 =  c.getString(25);
                    cliente.idEmail2 =  c.getString(26);
                    cliente.idEmail3 =  c.getString(27);
                    cliente.observacao =  c.getString(28);
                    cliente.dataUltPedido =  c.getString(29);
                    cliente.dataUltVisita =  c.getString(30);
                    cliente.ativo =  c.getString(31);
                    cliente.observacaoclientepedido =  c.getString(32);
                    cliente.totalcompra =  c.getString(33);
                    cliente.diaPreferidoPraCompra =  c.getString(34);
                    cliente.mesPreferidoPraCompra =  c.getString(35);
                    cliente.mediaCompra =  c.getString(36);
                    cliente.condicaoPagamentoPreferida =  c.getString(37);
                    cliente.descontoPreferido =  c.getString(38);
                    cliente.frequenciaCompra =  c.getString(39);
                    cliente.classificacaoABC =  c.getString(40);
                    cliente.cpf =  c.getString(41);
                    cliente.identidade =  c.getString(42);
                    cliente.pessoafisica =  c.getString(43);

                } while (c.moveToNext());
            }
            c.close();

        }catch(Exception e){
            e.printStackTrace();
            cliente = null;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return cliente;
    }

    /**
     * Returns id, nome and pedidominimo for a supplier id, or null when it is not found.
     */
    public Fornecedor getFornecedor(String id){
        Fornecedor fornecedor = null;

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try{
            String selectQuery = "SELECT  * FROM  fornecedor  WHERE idfornecedor = ?";

            Cursor c = db.rawQuery(selectQuery, new String[]{id});
            if (c.moveToFirst()) {
                do {
                    fornecedor = new Fornecedor();
                    fornecedor.id = c.getString(1);
                    fornecedor.nome = c.getString(2);
                    fornecedor.pedidominimo = c.getString(3);
                } while (c.moveToNext());
            }
        }catch(Exception e){
            e.printStackTrace();
            fornecedor = null;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return fornecedor;
    }

    /**
     * Starts a blank order: pedidos and itens_pedidos are emptied, and one header is inserted with
     * idpedido "-1", today's date, and "-1" for status, commission, payment condition and
     * campaign. flagadicionar is "true" and flagsincronizado is "false". vendedor is not set, so
     * getPedido returns null for it.
     */
    public Boolean addPedido() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        db.beginTransaction();
        Boolean retorno = true;
        try {

            db.delete(" pedidos ", null, null);
            db.delete(" itens_pedidos ", null, null);
            values.clear();
            // Date as day/month/year only, in the device's default time zone.
            String datapedido = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

            values.put("idpedido", "-1");
            values.put("datapedido", datapedido);
            values.put("situacaopedido", "-1");
            values.put("cliente", "");
            values.put("fornecedor", "");
            values.put("observacao", "");
            values.put("totalpedido", "");
            values.put("totaldesconto", "");
            values.put("transportadora", "");
            values.put("comissao", "-1");
            values.put("condicaopagamentopedido", "-1");
            values.put("campanha", "-1");
            values.put("flagadicionar", "true");
            values.put("flagsincronizado", "false");
            values.put("comprador1", "");
            values.put("comprador2", "");
            values.put("comprador3", "");
            values.put("comprador4", "");
            values.put("comprador5", "");
            values.put("comprador6", "");
            values.put("total_ipi", "");
            values.put("total_st", "");

            db.insert(" pedidos ", null, values);

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
            // Returning inside catch still runs finally before the method exits, so the caller
            // gets false only after endTransaction.
            return retorno;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

    /**
     * Replaces the order in progress with the given header. itens_pedidos is emptied in the same
     * transaction, so items must be added again with addProdutoPedido after this call. vendedor is
     * not a parameter and stays null.
     */
    public Boolean addPedido(String idpedido, String idclienteselecionado, String idfornecedorselecionado, String datapedido,
                             String idsituacao, String observacao, String totalpedido, String totaldesconto, String transportadora,
                             String codigocomissao, String codigocondicaopagamento, String codigocampanha,
                             String flagadicionar, String flagsincronizar, String comprador1, String comprador2, String comprador3,
                             String comprador4, String comprador5, String comprador6, String totalipi, String totalst) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        db.beginTransaction();
        Boolean retorno = true;
        try {

            db.delete(" pedidos ", null, null);
            db.delete(" itens_pedidos ", null, null);
            values.clear();

            values.put("idpedido", idpedido);
            values.put("datapedido", datapedido);
            values.put("situacaopedido", idsituacao);
            values.put("cliente", idclienteselecionado);
            values.put("fornecedor", idfornecedorselecionado);
            values.put("observacao", observacao);
            values.put("totalpedido", totalpedido);
            values.put("totaldesconto", totaldesconto);
            values.put("transportadora", transportadora);
            values.put("comissao", codigocomissao);
            values.put("condicaopagamentopedido", codigocondicaopagamento);
            values.put("campanha", codigocampanha);
            values.put("flagadicionar", flagadicionar);
            values.put("flagsincronizado", flagsincronizar);
            values.put("comprador1", comprador1);
            values.put("comprador2", comprador2);
            values.put("comprador3", comprador3);
            values.put("comprador4", comprador4);
            values.put("comprador5", comprador5);
            values.put("comprador6", comprador6);
            values.put("total_ipi", totalipi);
            values.put("total_st", totalst);

            db.insert(" pedidos ", null, values);

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
            return retorno;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }
    /**
     * Appends one item to itens_pedidos. An existing row for the same product is not replaced, so
     * two calls for one product give two rows; deleteItemPedido later removes all rows with that
     * idproduto. The column valor is not written.
     */
    public Boolean addProdutoPedido(String idpedido, String idprodutoselecionado, String nome, String codigo,
                                    String valorunit, String valortotalproduto, String valordesconto,
                                    String quantidade, String iddescontoselecionado,
                                    String descontoselecionado, String flagadicionar, String flagsincronizar){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        db.beginTransaction();
        Boolean retorno = true;
        try {
            values.clear();
            values.put("idpedido", idpedido);
            values.put("idproduto", idprodutoselecionado);
            values.put("codigo", codigo);
            values.put("nome", nome);
            values.put("valorunitario", valorunit);
            values.put("iddesconto", iddescontoselecionado);
            values.put("desconto", descontoselecionado);
            values.put("valordesconto", valordesconto);
            values.put("valortotalproduto", valortotalproduto);
            values.put("quantidade", quantidade);
            values.put("flagadicionar", flagadicionar);
            values.put("flagsincronizado", flagsincronizar);


            db.insert(" itens_pedidos ", null, values);

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
            return retorno;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

    /**
     * Appends one visit to editarvisitascliente with its flags. usuario and idusuario are not set.
     */
    public Boolean addVisitasCliente(String idcliente, String idvisita, String datavisita,
                                     String descricao, String flagadicionar, String flagsincronizar){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        db.beginTransaction();
        Boolean retorno = true;
        try {
            values.clear();
            values.put("idvisita", idvisita);
            values.put("idcliente", idcliente);
            values.put("datavisita", datavisita);
            values.put("descricaovisita", descricao);
            values.put("flagadicionar", flagadicionar);
            values.put("flagsincronizado", flagsincronizar);

            db.insert(" editarvisitascliente", null, values);

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
            return retorno;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

    /**
     * Appends each buyer in the list to editarcompradorcliente without clearing the table first.
     * An empty list inserts nothing and returns true.
     */
    public Boolean addCompradoresCliente(List<Comprador> compradores){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        db.beginTransaction();
        Boolean retorno = true;
        try {
            for(int x=0; x < compradores.size(); x++) {
                values.clear();
                Comprador obj = compradores.get(x);
                values.put("idcomprador", obj.idcomprador);
                values.put("idcliente", obj.idcliente);
                values.put("nome", obj.nome);
                values.put("cargo", obj.cargo);
                values.put("email1", obj.email1);
                values.put("email2", obj.email2);
                values.put("email3", obj.email3);
                values.put("telefone1", obj.telefone1);
                values.put("telefone2", obj.telefone2);
                values.put("telefone3", obj.telefone3);

                db.insert(" editarcompradorcliente", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
            return retorno;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

    /**
     * Removes the order in progress together with all of its items.
     */
    public Boolean deletePedido(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        Boolean retorno = true;
        try {

            db.delete(" pedidos ", null, null);
            db.delete(" itens_pedidos ", null, null);

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
            return retorno;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

    /**
     * Removes one queued order, its header and its items, picked by the four keys that
     * listItensPedidoSincronizar reads (new orders all have idpedido "-1"). Other queued orders stay.
     */
    public Boolean deletePedidoSincronizar(String idpedido, String cliente, String fornecedor, String datapedido){
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        Boolean retorno = true;
        try {

            String[] chaves = new String[] {idpedido, cliente, fornecedor, datapedido};
            db.delete(" sincronizar_pedidos ", " idpedido = ? AND cliente = ? AND fornecedor = ? AND datapedido = ? ", chaves);
            db.delete(" sincronizar_itens_pedidos ", " idpedido = ? AND cliente = ? AND fornecedor = ? AND datapedido = ? ", chaves);

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
            return retorno;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

    /**
     * Removes every queued order with this idpedido, whatever its client, supplier or date. With
     * "-1" that covers every queued new order.
     */
    public Boolean deletePedidoSincronizar(String idpedido){
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        Boolean retorno = true;
        try {

            db.delete(" sincronizar_pedidos "," idpedido  = ?", new String[] {idpedido} );
            db.delete(" sincronizar_itens_pedidos "," idpedido  = ?", new String[] {idpedido} );

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
            return retorno;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

    //limpa as tabelas de edição de clientes
    public Boolean deleteCliente(){
        boolean retorno = true;
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            db.delete(" editarcliente ",null,null);
            db.delete(" editarvisitascliente",null,null);
            db.delete(" editarpedidoscliente",null,null);
            db.delete(" editarprodutoscliente",null,null);
            // editarcompradorcliente is cleared here as well, although addCliente leaves it alone.
            db.delete(" editarcompradorcliente",null,null);
        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        return retorno;
    }

    /**
     * Product holder filled by listProdutos and getProduto. toString turns it into a single
     * display line.
     */
    public class Produto {
        public String id;
        public String fornecedor;
        public String codigo;
        public String nome;
        public String valor;
        public String descricao;
        public String categoria;
        public String ncm;
        public String peso;
        public String pesoembalagem;
        public String ipi;
        public String st;
        public String obs;
        public String tabela;
        public String quantidademinima;
        public String tipounidade;
        public String valor_unitario;

        public String getFornecedor() {
            return fornecedor;
        }

        /**
         * Example: codigo "C01", nome "Caneta", valor "12,5", peso "0.3", pesoembalagem "0",
         * quantidademinima "", tipounidade "UN", tabela "A" gives "C01 Caneta R$ 12,50 - Peso
         * produto 0,3 UN - tabela A". Zero and empty weights or minimums are left out. A null in
         * any of valor, peso, pesoembalagem, quantidademinima or tabela throws
         * NullPointerException.
         */
        @Override
        public String toString() {
            // The only change is comma to dot, so valor must have a single decimal mark.
            // "1.234,50" turns into "1.234.50", and Double.valueOf throws NumberFormatException.
            Double  amount = Double.valueOf(valor.replace(",","."));

            StringBuilder pesoaux = new StringBuilder();
            StringBuilder pesoembalagemaux = new StringBuilder();
            StringBuilder qtdeminimaaux = new StringBuilder();
            StringBuilder tabelaaux = new StringBuilder();

            // peso is parsed as it is stored, so it must use a dot: "0,3" makes parseDouble throw.
            // The comma appears only in the displayed text.
            if (peso.length() > 0 && Double.parseDouble(peso) > 0) {
                pesoaux.append(" - Peso produto ");
                pesoaux.append(peso.replace(".",","));

            }

            if (pesoembalagem.length() > 0 && Double.parseDouble(pesoembalagem) > 0) {
                pesoembalagemaux.append(" - Peso embalagem ");
                pesoembalagemaux.append(pesoembalagem.replace(".",","));

            }

            if (quantidademinima.length() > 0 && Double.parseDouble(quantidademinima) > 0) {
                qtdeminimaaux.append(" - qtde mínima ");
                qtdeminimaaux.append(quantidademinima.replace(".",","));
            }

            if(tabela.length() > 0){
                tabelaaux.append(" - tabela ");
                tabelaaux.append(tabela);
            }

            return codigo + " " + nome + " " + currencyFormatter.format(amount)
                    + pesoaux.toString() + pesoembalagemaux.toString() + qtdeminimaaux.toString()
                    + " " + tipounidade + tabelaaux.toString();
        }
    }

    /**
     * Client holder used by every client list and get method. Each method fills its own subset of
     * fields, and the rest stay null.
     */
    public class Cliente {
        public String id;
        public String data;
        public String nome;
        public String nomefantasia;
        public String cnpj;
        public String inscricao;
        public String tipoLogradouro;
        public String idtipoLogradouro;
        public String logradouro;
        public String bairro;
        public String cidade;
        public String cep;
        public String estado;
        public String telefone1;
        public String telefone2;
        public String telefone3;
        public String idTelefone1;
        public String idTelefone2;
        public String idTelefone3;
        public String email1;
        public String email2;
        public String email3;
        public String idEmail1;
        public String idEmail2;
        public String idEmail3;
        public String observacao;
        public String flagadicionar;
        public String flagsincronizado;
        public String ativo;
        public String flagPendencia;
        public String observacaoclientepedido;
        public String cpf;
        public String identidade;
        public String pessoafisica;
        public String contato;
        public String idcidade;
        public String idestado;
        public String dataUltPedido;
        public String dataUltVisita;
        public String mediaCompra;
        public String totalcompra;
        public String frequenciaCompra;
        public String diaPreferidoPraCompra;
        public String mesPreferidoPraCompra;
        public String condicaoPagamentoPreferida;
        public String descontoPreferido;
        public String classificacaoABC;
        public String isento;

        @Override
        public String toString() {
            return nome;
        }
    }

    //ITENSPEDIDO

    public static class ItemPedido {
        public String idpedido;
        public String idproduto;
        public String codigo;
        public String nome;
        public String quantidade;
        public String desconto;
        public String flagadicionar;
        public String flagsincronizado;
        public String cliente;
        public String fornecedor;
        public String iddesconto;
        public String valordesconto;
        public String valor;
        public String datapedido;
        public String valorunitario;
        public String valortotalproduto;

        public String getCodigo() {
            return codigo;
        }

        public String getNome() {
            return nome;
        }

        public String getIdPedido() {
            return idpedido;
        }

        public String getIdProduto() {
            return idproduto;
        }

        public String getIdDesconto() {
            return iddesconto;
        }

        /**
         * getDesconto returns valordesconto, the same value as getTotalDesconto. The text in the
         * desconto column is returned by getNomeDesconto.
         */
        public String getDesconto() {
            return valordesconto;
        }

        public String getValorUnitario() {
            return valorunitario;
        }

        public String getTotalProduto() {
            return valortotalproduto;
        }

        public String getTotalDesconto() {
            return valordesconto;
        }

        public String getQuantidade() {
            return quantidade;
        }

        public String getNomeDesconto(){ return desconto;}

    }

    /**
     * Clears the client sincronizar tables (client, visits, buyers) for every client. The overload
     * taking idcliente removes only that client's rows.
     */
    public Boolean deleteClienteSincronizar(){
        boolean retorno = true;
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();

        try{
            db.delete(" sincronizar_clientes ",null,null);
            db.delete(" sincronizar_visitascliente",null,null);
            db.delete(" sincronizar_compradorcliente",null,null);
        }catch (Exception e){
            e.printStackTrace();
            retorno = false;
        }finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

    public Boolean deleteClienteSincronizar(String idcliente){
        boolean retorno = true;
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();

        try{
            db.delete(" sincronizar_clientes ", " idcliente  = ? ", new String[]{idcliente});
            db.delete(" sincronizar_visitascliente", " idcliente  = ? ", new String[]{idcliente});
            db.delete(" sincronizar_compradorcliente", " idcliente  = ? ", new String[]{idcliente});
        }catch (Exception e){
            e.printStackTrace();
            retorno = false;
        }finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

    /**
     * Removes every itens_pedidos row with the item's idproduto, whatever idpedido it has.
     * String.valueOf turns a null idproduto into the text "null".
     */
    public Boolean deleteItemPedido(ItemPedido itemPedido){
        boolean retorno = false;
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();

        try {
            String whereClause = " idproduto = ?";
            db.delete(" itens_pedidos ", whereClause, new String[]{String.valueOf(itemPedido.idproduto)});
            retorno = true;
        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        return retorno;
    }

    /**
     * The visit's id field is compared against the idvisita column, so the row has to match on
     * both client and visit.
     */
    public Boolean deleteVisitaCliente(VisitaCliente visitaCliente){
        boolean retorno = true;
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            db.delete(" editarvisitascliente", " idcliente  = ?  AND  idvisita  = ?", new String[]{visitaCliente.idcliente, visitaCliente.id});
        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

    /**
     * Empties itens_pedidos and leaves the order header in pedidos.
     */
    public Boolean deleteItensPedido(){
        boolean retorno = true;
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();

        try{
            db.delete(" itens_pedidos ",null,null);
        }catch (Exception e){
            e.printStackTrace();
            retorno = false;
        }finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

    /**
     * Order holder filled by getPedido from pedidos and by listPedidosSincronizar from
     * sincronizar_pedidos.
     */
    public class Pedido {
        public String idpedido;
        public String datapedido;
        public String situacaopedido;
        public String cliente;
        public String fornecedor;
        public String totalpedido;
        public String comissao;
        public String flagadicionar;
        public String flagsincronizado;
        public String totaldesconto;
        public String condicaopagamentopedido;
        public String observacao;
        public String transportadora;
        public String campanha;
        public String vendedor;
        public String comprador1;
        public String comprador2;
        public String comprador3;
        public String comprador4;
        public String comprador5;
        public String comprador6;
        public String total_ipi;
        public String total_st;

        public String getIdPedido() {
            return idpedido;
        }

        public String getDataPedido() {
            return datapedido;
        }

        public String getSituacaoPedido() {
            return situacaopedido;
        }

        public String getCliente() {
            return cliente;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public String getObservacao() {
            return observacao;
        }

        public String getTotalPedido() {
            return totalpedido;
        }

        public String getTotalDesconto() {
            return totaldesconto;
        }

        public String getTransportadora() {
            return transportadora;
        }

        public String getCondicaoPagamento() {
            return condicaopagamentopedido;
        }

        public String getCampanha() {
            return campanha;
        }

        public String getFlagAdicionar() {
            return flagadicionar;
        }

        public String getFlagSincronizado() {
            return flagsincronizado;
        }
    }

    /**
     * Queues a client with its visits and buyers. The client's rows in editarcliente,
     * editarvisitascliente and editarcompradorcliente are removed, then one row goes to
     * sincronizar_clientes, followed by the visits and buyers in their sincronizar tables, all
     * stamped with the same data. Earlier queued rows of the same client are not removed, so
     * queuing it twice leaves two entries that differ only by data. Any exception rolls everything
     * back and returns false.
     */
    public boolean addClienteSincronizar(
              String idcliente
            , String nome
            , String nomefantasia
            , String cnpj
            , String inscricao
            , String idtipoLogradouro
            , String logradouro
            , String cep
            , String bairro
            , String cidadeselecionada
            , String idestado
            , String telefone1
            , String telefone2
            , String telefone3
            , String idTelefone1
            , String idTelefone2
            , String idTelefone3
            , String email1
            , String email2
            , String email3
            , String idEmail1
            , String idEmail2
            , String idEmail3
            , String observacao
            , String ativo
            , String observacaocliente
            , String cpf
            , String identidade
            , String pessoafisica
            , String flagadicionar
            , String flagsincronizado
            , JSONArray visitas
            , JSONArray compradores
            , String isento) {

        boolean retorno = true;
        int position = 0;

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        db.beginTransaction();
        try {
            db.delete(" editarcliente ", " idcliente  = ?", new String[]{idcliente});
            db.delete(" editarvisitascliente", " idcliente  = ?", new String[]{idcliente});
            db.delete(" editarcompradorcliente", " idcliente  = ?", new String[]{idcliente});

            // Timestamp in day/month/year hour:minute:second form, shared by the client row and
            // each visit row. listVisitasClienteSincronizar(idcliente, data) can then find the
            // visits queued with this client.
            String data = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());

            values.clear();
            values.put("data",data);
            values.put("idcliente",idcliente);
            values.put("nome",nome);
            values.put("nomefantasia",nomefantasia);
            values.put("cnpj",cnpj);
            values.put("inscricao",inscricao);
            values.put("tipoLogradouro",idtipoLogradouro);
            values.put("logradouro",logradouro);
            values.put("cep",cep);
            values.put("bairro",bairro);
            values.put("cidade",cidadeselecionada);
            values.put("estado",idestado);
            values.put("telefone1",telefone1);
            values.put("telefone2",telefone2);
            values.put("telefone3",telefone3);
            values.put("idTelefone1",idTelefone1);
            values.put("idTelefone2",idTelefone2);
            values.put("idTelefone3",idTelefone3);
            values.put("email1",email1);
            values.put("email2",email2);
            values.put("email3",email3);
            values.put("idEmail1",idEmail1);
            values.put("idEmail2",idEmail2);
            values.put("idEmail3",idEmail3);
            values.put("observacao",observacao);
            values.put("ativo",ativo);
            values.put("observacaocliente",observacaocliente);
            values.put("cpf",cpf);
            values.put("identidade",identidade);
            values.put("pessoafisica",pessoafisica);
            values.put("flagadicionar",flagadicionar);
            values.put("flagsincronizado",flagsincronizado);
            values.put("isento",isento);
            db.insert(" sincronizar_clientes ", null, values);

            // A null visits or compradores array is skipped, not treated as an error.
            if(visitas != null) {
                while (position < visitas.length()) {
                    JSONObject object = visitas.getJSONObject(position);
                    values.clear();
                    values.put("idvisita",object.getString("id"));
                    // Each visit's client id comes from the element's cliente key, not from the
                    // idcliente argument.
                    values.put("idcliente",object.getString("cliente"));
                    values.put("datavisita",object.getString("datavisita"));
                    values.put("descricaovisita",object.getString("descricaovisita"));
                    values.put("flagadicionar",flagadicionar);
                    values.put("flagsincronizado",flagsincronizado);
                    values.put("data",data);
                    values.put("cnpj",cnpj);
                    values.put("cpf",cpf);
                    db.insert(" sincronizar_visitascliente", null, values);
                    position++;
                }
            }
            position = 0;
            if(compradores != null){
                while (position < compradores.length()) {
                    JSONObject object = compradores.getJSONObject(position);
                    values.clear();
                    // idcomprador is the element's position in the array (0, 1, 2 and so on), not
                    // an id taken from the element. The phone numbers come from the keys tel1 to
                    // tel3.
                    values.put("idcomprador",position);
                    values.put("idcliente",idcliente);
                    values.put("nome",object.getString("nome"));
                    values.put("cargo",object.getString("cargo"));
                    values.put("email1",object.getString("email1"));
                    values.put("email2",object.getString("email2"));
                    values.put("email3",object.getString("email3"));
                    values.put("telefone1",object.getString("tel1"));
                    values.put("telefone2",object.getString("tel2"));
                    values.put("telefone3",object.getString("tel3"));
                    db.insert(" sincronizar_compradorcliente", null, values);
                    position++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
        } finally {
            if (retorno) db.setTransactionSuccessful();
            db.endTransaction();
        }

        return retorno;
    }

    /**
     * Moves an order into the queue. The pedidos and itens_pedidos rows with this idpedido are
     * removed, then one sincronizar_pedidos header and one sincronizar_itens_pedidos row per item
     * are inserted, all sharing idpedido, cliente, fornecedor and the same datapedido. comissao is
     * written as "-1". Any exception, including a null compradores or itenspedido array, rolls
     * everything back and returns false.
     */
    public Boolean addPedidoSincronizar(String idpedido, String condicao, String situacaopedido, String cliente
            , String fornecedor, String campanha, String transportadora, String totalpedido
            , String totaldesconto, String observacao, String flagSincronizado
            , String flagAdicionar, String vendedor, JSONArray itenspedido, JSONArray compradores,String totalipi,String totalst) {

        boolean retorno = true;
        int position = 0;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        db.beginTransaction();

        try {
            db.delete(" pedidos "," idpedido  = ?", new String[]{idpedido});
            db.delete(" itens_pedidos ", " idpedido  = ?", new String[]{idpedido});

            values.clear();

            // data do pedido no formato ddMMyyyyHHmmss
            String datapedido = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()).replace("/", "").replace("/", "").replace("/", "").replace(" ", "").replace(":", "").replace(":", "").replace(":", "");

            // String.replace changes every occurrence, so all '/', ' ' and ':' characters are gone
            // and datapedido is 14 digits. The items below reuse it, and
            // listItensPedidoSincronizar and deletePedidoSincronizar match on it.
            values.put("idpedido",idpedido);
            values.put("datapedido",datapedido);
            values.put("situacaopedido",situacaopedido);
            values.put("cliente",cliente);
            values.put("fornecedor",fornecedor);
            values.put("observacao",observacao);
            values.put("totalpedido",totalpedido);
            values.put("totaldesconto",totaldesconto);
            values.put("transportadora",transportadora);
            values.put("comissao","-1");
            values.put("condicaopagamentopedido",condicao);
            values.put("campanha",campanha);
            values.put("flagadicionar",flagAdicionar);
            values.put("flagsincronizado",flagSincronizado);
            values.put("vendedor",vendedor);
            values.put("total_ipi",totalipi);
            values.put("total_st",totalst);
            // Up to six buyers are copied into comprador1 to comprador6 from each element's
            // comprador key. Elements from the seventh on are ignored, and unused slots stay null.
            if(compradores.length() > 0) {
                if (compradores.length() >= 1) {
                    JSONObject object = compradores.getJSONObject(0);
                    values.put("comprador1", object.getString("comprador"));
                }
                if (compradores.length() >= 2) {
                    JSONObject object = compradores.getJSONObject(1);
                    values.put("comprador2", object.getString("comprador"));
                }
                if (compradores.length() >= 3) {
                    JSONObject object = compradores.getJSONObject(2);
                    values.put("comprador3", object.getString("comprador"));
                }
                if (compradores.length() >= 4) {
                    JSONObject object = compradores.getJSONObject(3);
                    values.put("comprador4", object.getString("comprador"));
                }
                if (compradores.length() >= 5) {
                    JSONObject object = compradores.getJSONObject(4);
                    values.put("comprador5", object.getString("comprador"));
                }
                if (compradores.length() >= 6) {
                    JSONObject object = compradores.getJSONObject(5);
                    values.put("comprador6", object.getString("comprador"));
                }
            }

            db.insert(" sincronizar_pedidos ", null, values);

            // Each item's idproduto comes from the key codigoproduto. valor is not written, so
            // listItensPedidoSincronizar returns null for it.
            while (position < itenspedido.length()) {
                JSONObject object = itenspedido.getJSONObject(position);
                values.clear();
                values.put("datapedido",datapedido);
                values.put("cliente",cliente);
                values.put("fornecedor",fornecedor);
                values.put("idpedido",idpedido);
                values.put("idproduto",object.getString("codigoproduto"));
                values.put("valorunitario",object.getString("valorunitario"));
                values.put("iddesconto",object.getString("iddesconto"));
                values.put("valordesconto",object.getString("valordesconto"));
                values.put("valortotalproduto",object.getString("valortotalproduto"));
                values.put("quantidade", object.getString("quantidade"));
                values.put("flagadicionar",flagAdicionar);
                values.put("flagsincronizado",flagSincronizado);
                db.insert(" sincronizar_itens_pedidos ", null, values);
                position++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
        } finally {

            if (retorno) db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }
}
