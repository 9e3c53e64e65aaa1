package com.app.minharepresentacao.minharepresentacaoapp;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper for the app's local SQLite store. onCreate builds the whole schema on a fresh database,
 * and onUpgrade rebuilds it from scratch.
 */
public class database extends SQLiteOpenHelper {

	/**
	 * Every column except _id is declared text, so totals, quantities and dates are stored and
	 * compared as strings. For example, ORDER BY totalpedido puts "10" before "9" unless the query
	 * casts the value. The _id name is the key column Android's CursorAdapter looks for.
	 * AUTOINCREMENT never reuses the id of a deleted row, but the counter starts again once the
	 * table is dropped.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// Each SQL fragment carries its own spaces or comma. If one is removed, the joined string
		// glues two tokens together. For example, "nome  text" + "codigo" becomes "textcodigo" and
		// the CREATE fails.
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
		db.execSQL(SQL_CREATE);

		// This table has no IF NOT EXISTS, so onCreate throws if editarpedidoscliente already
		// exists. onUpgrade must drop it before calling onCreate.
		SQL_CREATE = "CREATE TABLE " + " editarpedidoscliente " + " ( "
				+ " _id  integer primary key autoincrement, "
				+ " idpedido  text, "
				+ " totalpedido  text, "
				+ " fornecedor  text, "
				+ " situacao  text, "
				+ " data  text, "
				+ " transportadora  text "
				+ " )";
		db.execSQL(SQL_CREATE);

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + " editar_condicao_fornecedor " + " ( "
				+ " _id  integer primary key autoincrement, "
				+ " fornecedor  text, "
				+ " nome  text, "
				+ " condicao  text, "
				+ " flagAdicionar  text, "
				+ " id  text "
				+ " )";
		db.execSQL(SQL_CREATE);
		// trim strips the padding so the index name is a single identifier. "
		// editar_condicao_fornecedor " becomes "editar_condicao_fornecedor_INDEX01". Without it
		// the space would split the name and the statement would not parse. Index names share one
		// namespace per database, which is why each one starts with its table name.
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
		// This single row set holds the current user's permission flags. All of them are stored as
		// text like every other column here, so any check on a flag compares strings.
		db.execSQL(SQL_CREATE);

		SQL_CREATE = "CREATE TABLE IF NOT EXISTS  " + " campanha " + " ( "
				+ " _id  integer primary key autoincrement, "
				+ " idcampanha  text, "
				+ " nome  text "
				+ " )";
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
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX  IF NOT EXISTS "
				+ " ultimos_pedidos ".toString().trim() + "_INDEX01  ON "
				+ " ultimos_pedidos " + " (_id);");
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
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX  IF NOT EXISTS "
				+ " pedidos ".toString().trim() + "_INDEX01  ON "
				+ " pedidos " + " (idpedido);");


		// This table holds the same columns as pedidos but in a different order: comprador1 to
		// comprador6 come before total_ipi and total_st here. Code that reads either cursor by
		// position rather than by column name must follow each table's own order.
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
		db.execSQL(SQL_CREATE);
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
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " itens_pedidos ".toString().trim() + "_INDEX01  ON "
				+ " itens_pedidos " + " (_id);");
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " itens_pedidos ".toString().trim() + "_INDEX02  ON "
				+ " itens_pedidos " + " (idpedido);");
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " itens_pedidos ".toString().trim() + "_INDEX03  ON "
				+ " itens_pedidos " + " (idproduto);");

		// Unlike itens_pedidos, this table has no codigo or nome. It carries datapedido, cliente
		// and fornecedor on each item, so rows can be filtered through the indexes below without
		// joining a header table.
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
		db.execSQL(SQL_CREATE);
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
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " clientes ".toString().trim() + "_INDEX01  ON "
				+ " clientes " + " (nome);");
		// Unique index. A second row with the same idcliente makes a plain insert fail unless a
		// conflict strategy such as replace is used. Rows whose idcliente is NULL do not conflict
		// with each other.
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
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " editarvisitascliente".toString().trim() + "_INDEX01  ON "
				+ " editarvisitascliente " + " (idcliente);");
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " editarvisitascliente".toString().trim() + "_INDEX02  ON "
				+ " editarvisitascliente " + " (idvisita);");

		// onUpgrade does not drop this table, and IF NOT EXISTS leaves an existing one untouched.
		// Column changes here therefore reach fresh installs only, and its rows survive upgrades.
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
		db.execSQL(SQL_CREATE);
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " descontosfornecedor ".toString().trim() + "_INDEX01  ON "
				+ " descontosfornecedor " + " (fornecedor);");


		// onUpgrade does not drop this table either. Upgraded installs keep its old columns and
		// any rows it holds.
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
		// The index is on codigo, not on idsituacao, and it is not unique. Several rows may share
		// a codigo.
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
		db.execSQL(SQL_CREATE);
		// Non-unique index on idestado. Many cities share one state id, and lookups of a state's
		// cities use this column.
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
		db.execSQL(SQL_CREATE);
		// Unique index. Inserting a product whose idproduto already exists fails unless a conflict
		// strategy is given. Several rows with a NULL idproduto are still allowed.
		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "
				+ " produtos ".toString().trim() + "_INDEX01  ON "
				+ " produtos " + " (idproduto);");
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ " produtos ".toString().trim() + "_INDEX02  ON "
				+ " produtos " + " (fornecedor);");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		String SQL_DROP = null;

		// No table declares foreign keys, so the drop order has no dependencies. DROP TABLE also
		// removes that table's indexes, and the CREATE INDEX calls in onCreate rebuild them.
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

		// onCreate must run after the drops. Almost every CREATE uses IF NOT EXISTS, so a table
		// left in place would keep its old columns. editarcompradorcliente and
		// sincronizar_compradorcliente are not dropped above, so they keep their rows and their
		// existing columns across every upgrade.
		onCreate(db);
	}

	public void drop(SQLiteDatabase db) {
	}
}
