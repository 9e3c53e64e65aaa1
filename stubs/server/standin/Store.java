// Stand-in for the app's company backend (which can't be had here), used by the tests and the
// start command. This file: the data it holds, seeded from seed.json at every start, written
// whole to <workdir>/state.json after every change; mail it "would send" goes to outbox.jsonl.
package standin;

import static standin.J.s;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

final class Store {
    /** Collections: usuarios, representacoes, estados, cidades, tipos, situacaopedido, fornecedores,
     *  descontos, condicoes, campanhas, produtos, clientes, compradores, visitas, pedidos. */
    final JSONObject d;
    private final Path estado, outbox;
    private final Map<String, Integer> seq = new HashMap<>();

    Store(Path seed, Path work) throws IOException {
        d = new JSONObject(Files.readString(seed, StandardCharsets.UTF_8));
        // A test may start it with another app version: -Dstandin.versaoappatual=60
        d.put("versaoappatual", System.getProperty("standin.versaoappatual", d.optString("versaoappatual", "59")));
        estado = work.resolve("state.json");
        outbox = work.resolve("outbox.jsonl");
        Files.writeString(outbox, "");
        save();
    }

    JSONArray arr(String c) {
        JSONArray a = d.optJSONArray(c);
        if (a == null) { a = new JSONArray(); d.put(c, a); }
        return a;
    }

    List<JSONObject> all(String c) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : arr(c)) if (o instanceof JSONObject) l.add((JSONObject) o);
        return l;
    }

    List<JSONObject> where(String c, String k, String v) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : all(c)) if (s(o, k).equals(v)) l.add(o);
        return l;
    }

    JSONObject byId(String c, String id) {
        if (id == null || id.isEmpty()) return null;
        for (JSONObject o : all(c)) if (s(o, "id").equals(id.trim())) return o;
        return null;
    }

    /** A named field of the row with that id, "" when there is none. */
    String nome(String c, String id, String campo) {
        return s(byId(c, id), campo);
    }

    void add(String c, JSONObject o) { arr(c).put(o); }

    void remove(String c, Predicate<JSONObject> p) {
        JSONArray n = new JSONArray();
        for (JSONObject o : all(c)) if (!p.test(o)) n.put(o);
        d.put(c, n);
    }

    /** The next free id of a collection; "contatos" numbers the phone and e-mail ids. Never reused. */
    String nextId(String c) {
        int n = seq.computeIfAbsent(c, this::maxId) + 1;
        seq.put(c, n);
        return String.valueOf(n);
    }

    private int maxId(String c) {
        int m = 0;
        if (c.equals("contatos")) {
            for (String col : new String[]{"representacoes", "clientes"})
                for (JSONObject o : all(col))
                    for (String k : new String[]{"idTelefone", "idEmail"})
                        for (int i = 1; i <= 3; i++) m = Math.max(m, J.id(s(o, k + i)));
        } else {
            for (JSONObject o : all(c)) m = Math.max(m, J.id(s(o, "id")));
        }
        return m;
    }

    /** Writes the whole current data to state.json (through a temporary file). */
    void save() {
        try {
            Path tmp = estado.resolveSibling("state.json.tmp");
            Files.writeString(tmp, d.toString(2) + "\n", StandardCharsets.UTF_8);
            Files.move(tmp, estado, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new RuntimeException("state.json: " + e, e);
        }
    }

    /** Appends one message it "would mail" to outbox.jsonl, one JSON object a line. */
    void mail(JSONObject m) {
        try {
            Files.writeString(outbox, m.toString() + "\n", StandardCharsets.UTF_8, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new RuntimeException("outbox.jsonl: " + e, e);
        }
    }
}
