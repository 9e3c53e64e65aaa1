// Stand-in for the app's company backend (which can't be had here), used by the tests and the
// start command. This file: the endpoints under /sistema/api/, answered from the data in Store
// (shapes as the app's servicehttp and its callers read them).
package standin;

import static standin.J.p;
import static standin.J.pick;
import static standin.J.s;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves each endpoint named in NOMES from the collections held in Store, through the single
 * synchronized entry point call, which answers 404 for any other name and lets login through
 * without a token. Login checks the username and password against the usuarios rows and puts a
 * random 32-hex-digit token into the in-memory token map, so every other call first needs a login
 * and then a "Bearer " header whose token maps to a user who still exists, or it gets 401. The
 * handlers then read or change only rows tied to that user's idrepresentante, directly or through
 * the representation's suppliers, clients and orders; a user with no representation gets empty
 * lists, an error flag or 404. The reply shapes mirror one another: retorno is false on success
 * and true on a rejection, and each error flag is listed as false unless it caused the rejection.
 * Changes are made on the Store rows in place and then written out with st.save(), and e-mails go
 * to st.mail as records that hold the full message text.
 */
final class Api {
    record Reply(int status, JSONObject body) {}

    static final Set<String> NOMES = Set.of("login", "listarEstado", "ultimospedidos", "cliente", "pedido",
            "obterVenda", "obterCliente", "pesquisaremail", "email", "reenviarSenha", "alterarSenhaUsuario",
            "getRepresentante", "representante", "produto", "verificarversaoapp", "check");
    static final String[] FLAGS_USUARIO = {"flagResponsavel", "flagAdministrador", "flagPeriodoGratis",
            "responsavel", "flagExclusao", "flagVirouCliente", "tipoPlano", "flagVendedor", "flagVisualizar",
            "flagAbrirPedido", "flagPermissaoPersonalizarUsuario", "flagRecalcularComissao", "flagBaixarComissao",
            "flagBaixarPedido", "flagRelatorio", "flagHistoricoPedido", "flagVisualizarUltimosAcessos",
            "flagVisualizarAcoesUsuarios", "dataExpiracaoPeriodoGratis"};
    static final String[] FLAGS_CLIENTE = {"flag_erro_cnpj", "flag_erro_endereco", "flag_erro_telefone",
            "flag_erro_email", "flag_erro_comprador", "flag_erro_cliente_repetido"};
    static final String[] FLAGS_PEDIDO = {"flag_erro_condicao", "flag_erro_data_prevista", "flag_erro_comprador",
            "flag_erro_transportadora", "flag_erro_pendencia", "flag_erro_bloquear_venda", "flag_erro_bloquear_faturado"};
    static final String[] CAMPOS_CLIENTE = {"id", "nomefantasia", "nome", "cnpj", "inscricao", "contato",
            "idtipoLogradouro", "logradouro", "cep", "bairro", "idcidadeselecionada", "cidadeselecionada", "idestado",
            "telefone1", "telefone2", "telefone3", "idTelefone1", "idTelefone2", "idTelefone3", "email1", "email2",
            "email3", "idEmail1", "idEmail2", "idEmail3", "observacao", "ativo", "observacaocliente",
            "diaPreferidoPraCompra", "mesPreferidoPraCompra", "condicaoPagamentoPreferida", "descontoPreferido",
            "frequenciaCompra", "classificacaoABC", "cpf", "identidade", "pessoafisica"};
    static final String[] CAMPOS_REPRESENTACAO = {"id", "nome", "contato", "idTelefone1", "idTelefone2",
            "idTelefone3", "idEmail1", "idEmail2", "idEmail3", "email1", "email2", "email3", "logradouro", "bairro",
            "idtipoLogradouro", "idestado", "cidade", "cnpj", "inscricao", "telefone1", "telefone2", "telefone3",
            "cep", "observacao"};

    private final Store st;
    private final Map<String, String> tokens = new HashMap<>();   // token -> user id; never expire
    private final SecureRandom rnd = new SecureRandom();

    Api(Store st) { this.st = st; }

    synchronized Reply call(String nome, String auth, String corpo) {
        if (!NOMES.contains(nome)) return new Reply(404, null);
        if (nome.equals("login")) return login(corpo);
        String tk = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        JSONObject u = tokens.containsKey(tk) ? st.byId("usuarios", tokens.get(tk)) : null;
        if (u == null) return new Reply(401, null);
        Map<String, String> f = J.form(corpo);
        switch (nome) {
            case "listarEstado": return ok(listarEstado(u));
            case "ultimospedidos": return ok(ultimosPedidos(u));
            case "cliente": return ok(cliente(u, f));
            case "pedido": return ok(pedido(u, f));
            case "obterVenda": return obterVenda(u, p(f, "id"));
            case "obterCliente": return ok(obterCliente(u, p(f, "id")));
            case "pesquisaremail": return pesquisarEmail(u, p(f, "id"));
            case "email": return email(u, f);
            case "reenviarSenha": return ok(reenviarSenha(p(f, "email")));
            case "alterarSenhaUsuario": return ok(alterarSenha(u, p(f, "senha")));
            case "getRepresentante": return getRepresentante(u);
            case "representante": return representante(u, f);
            case "produto": return ok(produto(u, f));
            case "verificarversaoapp": return ok(new JSONObject().put("app",
                    new JSONObject().put("versaoappatual", st.d.optString("versaoappatual", "59"))));
            default: return ok(new JSONObject().put("status", "ok").put("usuario", s(u, "id")));  // check
        }
    }

    private static Reply ok(JSONObject o) { return new Reply(200, o); }

    // ---------- login and passwords ----------

    private Reply login(String corpo) {
        JSONObject c;
        try { c = new JSONObject(corpo); } catch (RuntimeException e) { return new Reply(401, null); }
        String user = s(c, "username").trim(), senha = s(c, "password");
        for (JSONObject u : st.all("usuarios")) {
            if (s(u, "email").equalsIgnoreCase(user) && !user.isEmpty() && s(u, "senha").equals(senha)) {
                String tk = novoSegredo(32, "0123456789abcdef");
                tokens.put(tk, s(u, "id"));
                return ok(new JSONObject().put("token", tk).put("username", s(u, "email"))
                        .put("roles", new JSONArray().put("ROLE_USUARIO")));
            }
        }
        return new Reply(401, null);
    }

    private String novoSegredo(int n, String letras) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(letras.charAt(rnd.nextInt(letras.length())));
        return b.toString();
    }

    private JSONObject reenviarSenha(String email) {
        String e = email.trim();
        for (JSONObject u : st.all("usuarios")) {
            if (e.contains("@") && s(u, "email").equalsIgnoreCase(e)) {
                String nova = novoSegredo(8, "abcdefghjkmnpqrstuvwxyz23456789");
                u.put("senha", nova);
                st.save();
                st.mail(new JSONObject().put("tipo", "reenviarSenha").put("data", agora())
                        .put("para", new JSONArray().put(s(u, "email"))).put("idusuario", s(u, "id"))
                        .put("assunto", "minhaRepresentacao - nova senha de acesso").put("senha", nova)
                        .put("texto", "Olá " + s(u, "nome") + ", sua nova senha de acesso ao minhaRepresentacao é: " + nova));
                return status("ok");
            }
        }
        return status("email_nao_encontrado");
    }

    private static JSONObject status(String st) {
        return new JSONObject().put("dados", new JSONArray().put(new JSONObject().put("status", st)));
    }

    private JSONObject alterarSenha(JSONObject u, String senha) {
        boolean erro = senha.trim().isEmpty();
        if (!erro) { u.put("senha", senha.trim()); st.save(); }
        return new JSONObject().put("retorno", new JSONArray().put(new JSONObject().put("flagRetorno", erro)));
    }

    private static String agora() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
    }

    // ---------- master data ----------

    private static String rep(JSONObject u) { return s(u, "idrepresentante"); }

    private List<JSONObject> fornecedores(String rep) {
        return rep.isEmpty() ? List.of() : st.where("fornecedores", "representacao", rep);
    }

    /** Rows of a collection whose "fornecedor" is one of the representation's suppliers. */
    private JSONArray porFornecedor(String rep, String col, String... campos) {
        Set<String> ids = new HashSet<>();
        for (JSONObject f : fornecedores(rep)) ids.add(s(f, "id"));
        JSONArray a = new JSONArray();
        for (JSONObject o : st.all(col)) if (ids.contains(s(o, "fornecedor"))) a.put(pick(o, campos));
        return a;
    }

    private List<JSONObject> clientes(String rep) {
        return rep.isEmpty() ? List.of() : st.where("clientes", "representacao", rep);
    }

    private JSONObject usuarioView(JSONObject u) {
        JSONObject v = pick(u, FLAGS_USUARIO);
        v.put("id", s(u, "id")).put("nome", s(u, "nome")).put("idrepresentante", rep(u))
                .put("representante", st.nome("representacoes", rep(u), "nome"));
        return v;
    }

    private JSONObject listarEstado(JSONObject u) {
        String rep = rep(u);
        JSONObject r = new JSONObject();
        r.put("produtos", porFornecedor(rep, "produtos", "id", "nome", "fornecedor", "codigo", "descricao",
                "tipounidade", "categoria", "valor", "peso", "pesoembalagem", "quantidademinima", "tabela", "ncm",
                "ipi", "st", "valor_unitario"));
        JSONArray cl = new JSONArray(), co = new JSONArray(), vi = new JSONArray();
        for (JSONObject c : clientes(rep)) {
            cl.put(clienteView(c));
            for (Object o : compradores(s(c, "id"))) co.put(o);
            for (Object o : visitas(s(c, "id"))) vi.put(o);
        }
        r.put("clientes", cl).put("comprador", co).put("visitascliente", vi);
        r.put("usuario", new JSONArray().put(usuarioView(u)));
        r.put("estados", lista("estados", "id", "nome"));
        r.put("cidades", lista("cidades", "id", "estado", "nome"));
        r.put("tipos", lista("tipos", "id", "tipoLogradouro"));
        JSONArray fo = new JSONArray();
        for (JSONObject f : fornecedores(rep)) fo.put(pick(f, "id", "nome", "pedidominimo"));
        r.put("fornecedores", fo);
        r.put("descontos", porFornecedor(rep, "descontos", "id", "fornecedor", "desconto"));
        r.put("condicoes", porFornecedor(rep, "condicoes", "id", "fornecedor", "condicao"));
        JSONArray ca = new JSONArray();
        if (!rep.isEmpty()) for (JSONObject c : st.where("campanhas", "representacao", rep)) ca.put(pick(c, "id", "nome"));
        r.put("campanhas", ca);
        r.put("situacaopedido", lista("situacaopedido", "id", "codigo", "situacao"));
        return r;
    }

    private JSONArray lista(String col, String... campos) {
        JSONArray a = new JSONArray();
        for (JSONObject o : st.all(col)) a.put(pick(o, campos));
        return a;
    }

    // ---------- clients ----------

    private JSONObject clienteView(JSONObject c) {
        String id = s(c, "id");
        JSONObject v = pick(c, CAMPOS_CLIENTE);
        v.put("tipoLogradouro", st.nome("tipos", s(c, "idtipoLogradouro"), "tipoLogradouro"));
        v.put("estado", st.nome("estados", s(c, "idestado"), "nome"));
        List<JSONObject> ps = pedidosOrdenados(st.where("pedidos", "cliente", id));
        double total = 0;
        for (JSONObject o : ps) total += J.num(s(o, "totalpedido"), 0);
        v.put("dataUltPedido", ps.isEmpty() ? "" : s(ps.get(0), "datapedido"));
        v.put("totalcompra", ps.isEmpty() ? "" : J.dec(total));
        v.put("mediaCompra", ps.isEmpty() ? "" : J.dec(total / ps.size()));
        String ultVisita = "";
        for (JSONObject o : st.where("visitas", "idcliente", id))
            if (J.chaveData(s(o, "datavisita")).compareTo(J.chaveData(ultVisita)) > 0) ultVisita = s(o, "datavisita");
        v.put("dataUltVisita", ultVisita);
        v.put("isento", s(c, "isento")).put("flagIsento", s(c, "isento"));
        return v;
    }

    private JSONArray compradores(String idcliente) {
        JSONArray a = new JSONArray();
        for (JSONObject b : st.where("compradores", "idcliente", idcliente))
            a.put(pick(b, "id", "idcliente", "nome", "cargo", "email1", "email2", "email3", "telefone1", "telefone2", "telefone3"));
        return a;
    }

    private JSONArray visitas(String idcliente) {
        JSONArray a = new JSONArray();
        for (JSONObject o : st.where("visitas", "idcliente", idcliente))
            a.put(pick(o, "id", "idcliente", "datavisita", "descricaovisita", "idusuario")
                    .put("usuario", st.nome("usuarios", s(o, "idusuario"), "nome")));
        return a;
    }

    private static JSONObject erroCliente(boolean cnpj, boolean repetido) {
        JSONObject r = new JSONObject().put("retorno", true);
        for (String k : FLAGS_CLIENTE) r.put(k, false);
        return r.put("flag_erro_cnpj", cnpj).put("flag_erro_cliente_repetido", repetido);
    }

    private JSONObject cliente(JSONObject u, Map<String, String> f) {
        String rep = rep(u);
        boolean novo = J.id(p(f, "id")) <= 0;
        JSONObject c = novo ? null : st.byId("clientes", p(f, "id"));
        if (rep.isEmpty() || (!novo && (c == null || !s(c, "representacao").equals(rep))))
            return erroCliente(false, false);   // not this user's: retorno true without a flag
        String pf = "true".equalsIgnoreCase(p(f, "pessoafisica").trim()) ? "true" : "false";
        String cnpj = p(f, "cnpj").trim(), cpf = p(f, "cpf").trim();
        boolean erroCnpj = pf.equals("false") && cnpj.isEmpty(), repetido = false;
        for (JSONObject o : clientes(rep)) {
            if (o == c) continue;
            if (!J.digitos(cnpj).isEmpty() && J.digitos(cnpj).equals(J.digitos(s(o, "cnpj")))) repetido = true;
            if (!J.digitos(cpf).isEmpty() && J.digitos(cpf).equals(J.digitos(s(o, "cpf")))) repetido = true;
        }
        if (erroCnpj || repetido) return erroCliente(erroCnpj, repetido);

        if (novo) {
            c = new JSONObject().put("id", st.nextId("clientes")).put("representacao", rep);
            st.add("clientes", c);
        }
        String id = s(c, "id");
        for (String k : new String[]{"nome", "nomefantasia", "inscricao", "contato", "logradouro", "bairro", "cep",
                "observacao", "identidade"}) c.put(k, p(f, k).trim());
        c.put("cnpj", cnpj).put("cpf", cpf).put("pessoafisica", pf);
        c.put("observacaocliente", p(f, "observacaoclientepedido").trim());
        c.put("isento", "true".equalsIgnoreCase(p(f, "isento").trim()) ? "true" : "false");
        String ativo = p(f, "ativo").trim();
        c.put("ativo", ativo.equalsIgnoreCase("true") || ativo.equals("Sim") ? "Sim" : "Nao");
        c.put("idtipoLogradouro", existente("tipos", p(f, "tipologradouro")));
        String uf = existente("estados", p(f, "estado"));
        c.put("idestado", uf);
        String cidade = p(f, "cidade").trim(), idCidade = "";
        for (JSONObject o : st.all("cidades"))
            if (s(o, "nome").equalsIgnoreCase(cidade) && (uf.isEmpty() || s(o, "estado").equals(uf))) {
                idCidade = s(o, "id");
                cidade = s(o, "nome");
            }
        c.put("idcidadeselecionada", idCidade).put("cidadeselecionada", cidade);
        contatos(c, f);

        // buyers: the list is the whole set; keep the id of a buyer whose name comes again
        List<JSONObject> antigos = st.where("compradores", "idcliente", id);
        st.remove("compradores", o -> s(o, "idcliente").equals(id));
        JSONArray cb = J.arr(p(f, "comprador"));
        for (int i = 0, n = 0; i < cb.length() && n < 6; i++) {
            JSONObject e = cb.optJSONObject(i);
            String nome = s(e, "nome").trim();
            if (nome.isEmpty()) continue;
            String bid = null;
            for (JSONObject a : antigos) if (s(a, "nome").equalsIgnoreCase(nome)) { bid = s(a, "id"); antigos.remove(a); break; }
            st.add("compradores", new JSONObject().put("id", bid != null ? bid : st.nextId("compradores"))
                    .put("idcliente", id).put("nome", nome).put("cargo", s(e, "cargo").trim())
                    .put("email1", s(e, "email1").trim()).put("email2", s(e, "email2").trim()).put("email3", s(e, "email3").trim())
                    .put("telefone1", s(e, "tel1").trim()).put("telefone2", s(e, "tel2").trim()).put("telefone3", s(e, "tel3").trim()));
            n++;
        }
        if (!novo) visitasRecebidas(u, id, J.arr(p(f, "visitas")));
        st.save();

        JSONObject r = new JSONObject().put("retorno", false);
        for (String k : FLAGS_CLIENTE) r.put(k, false);
        return r.put("cliente", new JSONObject().put("dados", clienteView(c)))
                .put("visitascliente", visitas(id)).put("comprador", compradores(id));
    }

    /** An id that exists in the collection, or "" (for -1, empty, null or unknown). */
    private String existente(String col, String id) {
        return J.id(id) > 0 && st.byId(col, id.trim()) != null ? id.trim() : "";
    }

    /** Phones and e-mails 1-3, each with its own id: kept while the slot holds a value. */
    private void contatos(JSONObject o, Map<String, String> f) {
        for (String[] t : new String[][]{{"telefone", "idTelefone"}, {"email", "idEmail"}}) {
            for (int i = 1; i <= 3; i++) {
                String v = p(f, t[0] + i).trim(), antigo = s(o, t[1] + i);
                o.put(t[0] + i, v);
                o.put(t[1] + i, v.isEmpty() ? "" : !antigo.isEmpty() ? antigo : st.nextId("contatos"));
            }
        }
    }

    /** Visits sent with a client update. */
    private void visitasRecebidas(JSONObject u, String id, JSONArray va) {
        List<JSONObject> lista = new ArrayList<>();
        boolean comId = false;
        for (int i = 0; i < va.length(); i++) {
            JSONObject e = va.optJSONObject(i);
            if (e == null || (e.has("cliente") && !s(e, "cliente").equals(id))) continue;  // another client's visit
            lista.add(e);
            comId |= e.has("id");
        }
        if (comId) {   // from the edit screen: the complete list; ids <= 0 are new, missing ones were deleted
            Set<String> manter = new HashSet<>();
            List<JSONObject> novas = new ArrayList<>();
            for (JSONObject e : lista) {
                JSONObject v = J.id(s(e, "id")) > 0 ? st.byId("visitas", s(e, "id")) : null;
                if (v != null && s(v, "idcliente").equals(id)) {
                    v.put("datavisita", J.data(s(e, "datavisita"))).put("descricaovisita", s(e, "descricaovisita"));
                    manter.add(s(v, "id"));
                } else novas.add(e);
            }
            st.remove("visitas", o -> s(o, "idcliente").equals(id) && !manter.contains(s(o, "id")));
            for (JSONObject e : novas) novaVisita(u, id, e);
        } else {       // from the sync paths: no ids; add the ones the server does not have yet
            for (JSONObject e : lista) {
                boolean tem = false;
                for (JSONObject v : st.where("visitas", "idcliente", id))
                    tem |= s(v, "datavisita").equals(J.data(s(e, "datavisita"))) && s(v, "descricaovisita").equals(s(e, "descricaovisita"));
                if (!tem) novaVisita(u, id, e);
            }
        }
    }

    private void novaVisita(JSONObject u, String idcliente, JSONObject e) {
        st.add("visitas", new JSONObject().put("id", st.nextId("visitas")).put("idcliente", idcliente)
                .put("datavisita", J.data(s(e, "datavisita"))).put("descricaovisita", s(e, "descricaovisita"))
                .put("idusuario", s(u, "id")));
    }

    private JSONObject obterCliente(JSONObject u, String id) {
        JSONObject c = st.byId("clientes", id);
        JSONArray peds = new JSONArray(), prods = new JSONArray();
        if (c != null && !rep(u).isEmpty() && s(c, "representacao").equals(rep(u))) {
            List<JSONObject> ps = pedidosOrdenados(st.where("pedidos", "cliente", s(c, "id")));
            for (JSONObject o : ps.subList(0, Math.min(10, ps.size()))) {
                String forn = st.nome("fornecedores", s(o, "fornecedor"), "nome");
                peds.put(new JSONObject().put("id", s(o, "id")).put("totalpedido", s(o, "totalpedido"))
                        .put("fornecedor", forn).put("situacao", nomeSituacao(s(o, "situacao")))
                        .put("data", s(o, "datapedido")).put("transportadora", s(o, "transportadora")));
                for (Object x : o.optJSONArray("itens") == null ? new JSONArray() : o.getJSONArray("itens")) {
                    JSONObject it = (JSONObject) x, pr = st.byId("produtos", s(it, "produto"));
                    prods.put(new JSONObject().put("id", s(it, "produto")).put("valorunit", s(it, "valorunitario"))
                            .put("nome", s(pr, "nome")).put("codigo", s(pr, "codigo")).put("fornecedor", forn)
                            .put("qtdeProduto", s(it, "quantidade")).put("totalProduto", s(it, "valortotalproduto")));
                }
            }
        }
        return new JSONObject().put("ultimospedidos", peds).put("ultimosprodutos", prods);
    }

    // ---------- orders ----------

    private static List<JSONObject> pedidosOrdenados(List<JSONObject> l) {
        List<JSONObject> r = new ArrayList<>(l);
        r.sort(Comparator.comparing((JSONObject o) -> J.chaveData(s(o, "datapedido")))
                .thenComparingInt(o -> J.id(s(o, "id"))).reversed());
        return r;
    }

    private List<JSONObject> pedidos(String rep) {
        return rep.isEmpty() ? List.of() : st.where("pedidos", "representacao", rep);
    }

    private String nomeSituacao(String codigo) {
        for (JSONObject o : st.all("situacaopedido")) if (s(o, "codigo").equals(codigo)) return s(o, "situacao");
        return "";
    }

    private JSONArray resumo(String rep) {
        double total = 0;
        List<JSONObject> ps = pedidos(rep);
        for (JSONObject o : ps) total += J.num(s(o, "totalpedido"), 0);
        return new JSONArray().put(new JSONObject().put("totalpedidos", String.valueOf(ps.size())).put("totalvendido", J.dec(total)));
    }

    private JSONObject ultimosPedidos(JSONObject u) {
        JSONArray a = new JSONArray();
        List<JSONObject> ps = pedidosOrdenados(pedidos(rep(u)));
        for (JSONObject o : ps.subList(0, Math.min(10, ps.size())))
            a.put(new JSONObject().put("id", s(o, "id")).put("datapedido", s(o, "datapedido"))
                    .put("valor", s(o, "totalpedido")).put("cliente", st.nome("clientes", s(o, "cliente"), "nome"))
                    .put("codigoSituacao", s(o, "situacao")).put("situacao", nomeSituacao(s(o, "situacao")))
                    .put("fornecedor", st.nome("fornecedores", s(o, "fornecedor"), "nome"))
                    .put("vendedor", st.nome("usuarios", s(o, "vendedor"), "nome")));
        return new JSONObject().put("ultimos10pedidos", a).put("ultimospedidos", resumo(rep(u)));
    }

    private JSONObject pedido(JSONObject u, Map<String, String> f) {
        String rep = rep(u);
        boolean novo = J.id(p(f, "id")) <= 0;
        JSONObject o = novo ? null : st.byId("pedidos", p(f, "id"));
        JSONObject forn = st.byId("fornecedores", p(f, "fornecedor")), cli = st.byId("clientes", p(f, "cliente"));
        JSONObject r = new JSONObject().put("retorno", true).put("pedido", JSONObject.NULL)
                .put("vendedor", o != null ? st.nome("usuarios", s(o, "vendedor"), "nome") : s(u, "nome"))
                .put("ultimospedidos", resumo(rep));
        for (String k : FLAGS_PEDIDO) r.put(k, false);
        // not this user's order, client or supplier: rejected without a flag (the app shows its 999)
        if (rep.isEmpty() || (!novo && (o == null || !s(o, "representacao").equals(rep)))
                || forn == null || !s(forn, "representacao").equals(rep) || cli == null || !s(cli, "representacao").equals(rep))
            return r;
        String idf = s(forn, "id"), cp = p(f, "condicao").trim();
        JSONObject cond = st.byId("condicoes", cp);
        boolean erro = false;
        if (cond == null || !s(cond, "fornecedor").equals(idf)) { r.put("flag_erro_condicao", true); erro = true; }
        if (o != null) {
            String atual = nomeSituacao(s(o, "situacao"));
            if (atual.equalsIgnoreCase("Venda")) { r.put("flag_erro_bloquear_venda", true); erro = true; }
            if (atual.equalsIgnoreCase("Faturado")) { r.put("flag_erro_bloquear_faturado", true); erro = true; }
        }
        // items: every product must be one of this supplier's; another supplier's discount row is
        // not kept. The item values and the order's total are kept as the app sent them, to the cent.
        JSONArray itens = new JSONArray(), recebidos = J.arr(p(f, "itenspedido"));
        double desconto = 0, ipi = 0, icmsst = 0;
        for (int i = 0; i < recebidos.length(); i++) {
            JSONObject e = recebidos.optJSONObject(i);
            JSONObject pr = st.byId("produtos", s(e, "codigoproduto"));
            if (pr == null || !s(pr, "fornecedor").equals(idf)) return r;
            double q = J.num(s(e, "quantidade"), J.num(s(e, "qtdeProduto"), 0));
            double vu = J.num(s(e, "valorunitario"), J.num(s(pr, "valor"), 0));
            JSONObject desc = st.byId("descontos", s(e, "iddesconto"));
            if (desc != null && !s(desc, "fornecedor").equals(idf)) desc = null;
            double vt = J.num(s(e, "valortotalproduto"), 0), vd = J.num(s(e, "valordesconto"), 0);
            desconto += vd;
            ipi += vt * J.num(s(pr, "ipi"), 0) / 100;
            icmsst += vt * J.num(s(pr, "st"), 0) / 100;
            itens.put(new JSONObject().put("produto", s(pr, "id")).put("quantidade", q == Math.rint(q) ? String.valueOf((long) q) : J.dec(q))
                    .put("valorProduto", s(pr, "valor")).put("valorunitario", J.dec(vu))
                    .put("iddesconto", desc != null ? s(desc, "id") : "-1").put("desconto", s(desc, "desconto"))
                    .put("valordesconto", J.dec(vd)).put("valortotalproduto", J.dec(vt)));
        }
        if (erro) return r;

        if (novo) {
            o = new JSONObject().put("id", st.nextId("pedidos")).put("representacao", rep).put("vendedor", s(u, "id"));
            st.add("pedidos", o);
        }
        String situacao = p(f, "situacaopedido").trim();
        if (nomeSituacao(situacao).isEmpty()) situacao = novo ? "10" : s(o, "situacao");
        JSONObject camp = st.byId("campanhas", p(f, "campanha"));
        o.put("cliente", s(cli, "id")).put("fornecedor", idf).put("datapedido", J.data(p(f, "datapedido")))
                .put("situacao", situacao).put("cp", cp)
                .put("campanha", camp != null && s(camp, "representacao").equals(rep) ? s(camp, "id") : "")
                .put("transportadora", p(f, "transportadora").trim()).put("observacao", p(f, "observacao").trim())
                .put("totalpedido", J.dec(J.num(p(f, "totalpedido"), 0))).put("totaldesconto", J.dec(desconto))
                .put("totalipi", J.dec(ipi)).put("totalst", J.dec(icmsst))
                .put("itens", itens);
        JSONArray cb = J.arr(p(f, "comprador"));
        for (int i = 1, k = 0; i <= 6; i++) {
            String nome = "";
            while (nome.isEmpty() && k < cb.length()) nome = s(cb.optJSONObject(k++), "comprador").trim();
            o.put("comprador" + i, nome);
        }
        st.save();
        r.put("retorno", false).put("pedido", s(o, "id")).put("ultimospedidos", resumo(rep));
        return r;
    }

    /** The order with that id when it belongs to the user's representation. */
    private JSONObject pedidoDo(JSONObject u, String id) {
        JSONObject o = st.byId("pedidos", id);
        return o != null && !rep(u).isEmpty() && s(o, "representacao").equals(rep(u)) ? o : null;
    }

    private Reply obterVenda(JSONObject u, String id) {
        JSONObject o = pedidoDo(u, id);
        if (o == null) return new Reply(404, null);
        JSONObject v = pick(o, "id", "cliente", "fornecedor", "cp", "observacao", "totalpedido", "totaldesconto",
                "transportadora", "comprador1", "comprador2", "comprador3", "comprador4", "comprador5", "comprador6",
                "totalipi", "totalst");
        v.put("nomecliente", st.nome("clientes", s(o, "cliente"), "nome"))
                .put("nomefornecedor", st.nome("fornecedores", s(o, "fornecedor"), "nome"))
                .put("codigosituacao", s(o, "situacao")).put("nomesituacao", nomeSituacao(s(o, "situacao")))
                .put("comissao", o.optString("comissao", "-1")).put("valorcomissao", o.optString("valorcomissao", "0"))
                .put("campanha", s(o, "campanha").isEmpty() ? "-1" : s(o, "campanha"))
                .put("nomecampanha", st.nome("campanhas", s(o, "campanha"), "nome"))
                .put("dataPedido", s(o, "datapedido"));
        JSONArray itens = new JSONArray();
        for (Object x : o.optJSONArray("itens") == null ? new JSONArray() : o.getJSONArray("itens")) {
            JSONObject it = (JSONObject) x, pr = st.byId("produtos", s(it, "produto"));
            itens.put(new JSONObject().put("codigoProduto", s(it, "produto")).put("idproduto", s(pr, "codigo"))
                    .put("nomeProduto", s(pr, "nome")).put("valorProduto", s(it, "valorProduto"))
                    .put("valorUnitario", s(it, "valorunitario")).put("iddesconto", s(it, "iddesconto"))
                    .put("desconto", s(it, "desconto")).put("valordesconto", s(it, "valordesconto"))
                    .put("valorTotalProduto", s(it, "valortotalproduto")).put("quantidade", s(it, "quantidade")));
        }
        return ok(new JSONObject().put("pedido", new JSONArray().put(v)).put("itensdavenda", itens));
    }

    // ---------- e-mail ----------

    private static JSONArray emails(JSONObject o, String... campos) {
        JSONArray a = new JSONArray();
        Set<String> vistos = new HashSet<>();
        for (String k : campos) {
            String e = s(o, k).trim();
            if (e.contains("@") && vistos.add(e.toLowerCase())) a.put(new JSONObject().put("email", e));
        }
        return a;
    }

    private Reply pesquisarEmail(JSONObject u, String id) {
        JSONObject o = pedidoDo(u, id.trim());
        if (o == null) return new Reply(404, null);
        JSONObject forn = st.byId("fornecedores", s(o, "fornecedor"));
        JSONArray ef = new JSONArray();
        JSONArray lista = forn == null ? null : forn.optJSONArray("emails");
        if (lista != null) for (Object e : lista) ef.put(new JSONObject().put("email", e.toString()));
        String vend = st.nome("usuarios", s(o, "vendedor"), "email");
        return ok(new JSONObject()
                .put("emailcliente", emails(st.byId("clientes", s(o, "cliente")), "email1", "email2", "email3"))
                .put("emailvendedor", vend.contains("@") ? vend : "")
                .put("emailfornecedor", ef)
                .put("emailrepresentante", emails(st.byId("representacoes", s(o, "representacao")), "email1", "email2", "email3")));
    }

    private Reply email(JSONObject u, Map<String, String> f) {
        JSONObject o = pedidoDo(u, p(f, "id").trim());
        if (o == null) return new Reply(404, null);
        JSONArray para = new JSONArray();
        Set<String> vistos = new HashSet<>();
        for (String e : (p(f, "arrayemail") + ";" + p(f, "email")).split("[;,\\s]+"))
            if (e.contains("@") && vistos.add(e.toLowerCase())) para.put(e.toLowerCase());
        if (para.isEmpty()) return ok(new JSONObject().put("status", "erro").put("mensagem", "Nenhum destinatário"));
        StringBuilder t = new StringBuilder();
        t.append("Pedido nº ").append(s(o, "id")).append(" de ").append(s(o, "datapedido"))
                .append("\nCliente: ").append(st.nome("clientes", s(o, "cliente"), "nome"))
                .append("\nFornecedor: ").append(st.nome("fornecedores", s(o, "fornecedor"), "nome"))
                .append("\nSituação: ").append(nomeSituacao(s(o, "situacao")))
                .append("\nCondição de pagamento: ").append(st.nome("condicoes", s(o, "cp"), "condicao"))
                .append("\nVendedor: ").append(st.nome("usuarios", s(o, "vendedor"), "nome")).append("\nItens:");
        for (Object x : o.optJSONArray("itens") == null ? new JSONArray() : o.getJSONArray("itens")) {
            JSONObject it = (JSONObject) x, pr = st.byId("produtos", s(it, "produto"));
            t.append("\n  ").append(s(it, "quantidade")).append(" x ").append(s(pr, "nome")).append(" (")
                    .append(s(pr, "codigo")).append(") a ").append(s(it, "valorunitario")).append(" = ").append(s(it, "valortotalproduto"));
        }
        t.append("\nTotal do pedido: ").append(s(o, "totalpedido")).append("\nObservação: ").append(s(o, "observacao"));
        st.mail(new JSONObject().put("tipo", "pedido").put("data", agora()).put("pedido", s(o, "id"))
                .put("de", s(u, "email")).put("idusuario", s(u, "id")).put("para", para)
                .put("outros", p(f, "email")).put("assunto", "Pedido nº " + s(o, "id")).put("texto", t.toString()));
        return ok(new JSONObject().put("status", "ok").put("enviados", String.valueOf(para.length())));
    }

    // ---------- representation and products ----------

    private Reply getRepresentante(JSONObject u) {
        JSONObject r = st.byId("representacoes", rep(u));
        if (r == null) return new Reply(404, null);
        return ok(new JSONObject().put("dados", new JSONObject().put("aux", pick(r, CAMPOS_REPRESENTACAO))));
    }

    private Reply representante(JSONObject u, Map<String, String> f) {
        JSONObject r;
        if ("true".equalsIgnoreCase(p(f, "flagAdicionar").trim())) {   // a new representation, linked to this user
            r = new JSONObject().put("id", st.nextId("representacoes"));
            st.add("representacoes", r);
            u.put("idrepresentante", s(r, "id"));
        } else {
            String id = J.id(p(f, "id")) > 0 ? p(f, "id").trim() : rep(u);
            if (rep(u).isEmpty() || !id.equals(rep(u))) return new Reply(404, null);
            r = st.byId("representacoes", id);
            if (r == null) return new Reply(404, null);
        }
        for (String k : new String[]{"nome", "cnpj", "inscricao", "contato", "logradouro", "cidade", "bairro", "cep", "observacao"})
            r.put(k, p(f, k).trim());
        r.put("idtipoLogradouro", existente("tipos", p(f, "tipologradouro")));
        r.put("idestado", existente("estados", p(f, "estado")));
        contatos(r, f);
        st.save();
        return ok(new JSONObject().put("retorno", false).put("id", s(r, "id")));
    }

    private JSONObject produto(JSONObject u, Map<String, String> f) {
        if (!"true".equals(s(u, "flagResponsavel")))
            return new JSONObject().put("retorno", true).put("mensagem", "Usuário sem permissão para alterar produtos");
        JSONObject forn = st.byId("fornecedores", p(f, "fornecedor"));
        boolean novo = "true".equalsIgnoreCase(p(f, "flagAdicionar").trim());
        JSONObject pr = novo ? null : st.byId("produtos", p(f, "id"));
        if (pr != null && forn == null) forn = st.byId("fornecedores", s(pr, "fornecedor"));
        boolean meu = forn != null && !rep(u).isEmpty() && s(forn, "representacao").equals(rep(u));
        if (!meu || (!novo && (pr == null || !s(pr, "fornecedor").equals(s(forn, "id")))))
            return new JSONObject().put("retorno", true).put("mensagem", "Produto não encontrado");
        Double valor = J.num(p(f, "valor"));
        if (p(f, "nome").trim().isEmpty() || valor == null)
            return new JSONObject().put("retorno", true).put("mensagem", "Informe o nome e o valor do produto");
        if (novo) {
            pr = new JSONObject().put("id", st.nextId("produtos")).put("fornecedor", s(forn, "id")).put("valor_unitario", J.dec(valor));
            for (String k : new String[]{"categoria", "peso", "pesoembalagem", "quantidademinima", "tabela", "ncm", "ipi", "st", "observacao"})
                pr.put(k, "");
            st.add("produtos", pr);
        }
        pr.put("nome", p(f, "nome").trim()).put("codigo", p(f, "codigo").trim()).put("descricao", p(f, "descricao").trim())
                .put("tipounidade", p(f, "tipounidade").trim()).put("valor", J.dec(valor));
        if (f.get("observacao") != null) pr.put("observacao", p(f, "observacao").trim());
        st.save();
        return new JSONObject().put("retorno", false).put("idproduto", s(pr, "id"));
    }
}
