// Stand-in for the app's company backend (https://www.vendas-app.example/sistema/api/), which
// can't be had here; used by the tests and the start command. It serves HTTPS on 127.0.0.1 with
// a key pair made by the JDK's keytool in <workdir>, answers from data seeded from seed.json at
// every start, and writes its data to <workdir>/state.json after every change.
//
//   java -cp <classes>:<json.jar> standin.StandInServer <seed.json> <workdir>   [-Dstandin.port=443 -Dstandin.host=127.0.0.1 -Dstandin.versaoappatual=<the seed's>]
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class StandInServer {
    static final String HOST = "www.vendas-app.example", SENHA = "changeit", PREFIXO = "/sistema/api/";

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("uso: java standin.StandInServer <seed.json> <workdir>");
            System.exit(2);
        }
        Path work = Path.of(args[1]).toAbsolutePath();
        Files.createDirectories(work);
        int porta = Integer.getInteger("standin.port", 443);
        Path p12 = chaves(work);
        Api api = new Api(new Store(Path.of(args[0]), work));

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(p12)) { ks.load(in, SENHA.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, SENHA.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer srv = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("standin.host", "127.0.0.1")), porta), 64);
        srv.setHttpsConfigurator(new HttpsConfigurator(ssl));
        srv.createContext(PREFIXO, ex -> atende(api, ex));
        srv.setExecutor(Executors.newCachedThreadPool());
        srv.start();
        System.out.println("standin ready on " + srv.getAddress().getPort());
        System.out.flush();
    }

    /** Makes, when absent, the key pair (server.p12) and the trust store holding its certificate. */
    static Path chaves(Path work) throws IOException, InterruptedException {
        Path p12 = work.resolve("server.p12"), trust = work.resolve("truststore.p12"), cer = work.resolve("server.cer");
        if (!Files.exists(p12)) {
            Files.deleteIfExists(trust);
            keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-storetype", "PKCS12",
                    "-keystore", p12.toString(), "-storepass", SENHA, "-keypass", SENHA);
        }
        if (!Files.exists(trust)) {
            keytool("-exportcert", "-alias", "standin", "-keystore", p12.toString(), "-storetype", "PKCS12",
                    "-storepass", SENHA, "-file", cer.toString());
            keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cer.toString(),
                    "-keystore", trust.toString(), "-storetype", "PKCS12", "-storepass", SENHA);
        }
        return p12;
    }

    private static void keytool(String... a) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
        cmd.addAll(List.of(a));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String saida = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool " + a[0] + " falhou: " + saida);
    }

    /** One request: POST only; the reply is one line of JSON (200) or an empty body (401, 404 …). */
    private static void atende(Api api, HttpExchange ex) {
        int status = 500;
        String nome = ex.getRequestURI().getPath().substring(PREFIXO.length());
        try {
            String corpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Api.Reply r = "POST".equals(ex.getRequestMethod())
                    ? api.call(nome, ex.getRequestHeaders().getFirst("Authorization"), corpo)
                    : new Api.Reply(405, null);
            status = r.status();
            if (r.body() == null) {
                ex.sendResponseHeaders(status, -1);
            } else {
                byte[] b = (r.body().toString() + "\n").getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                ex.sendResponseHeaders(status, b.length);
                try (OutputStream out = ex.getResponseBody()) { out.write(b); }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            try { ex.sendResponseHeaders(500, -1); } catch (IOException ignored) { }
        } finally {
            ex.close();
            System.err.println("standin: " + ex.getRequestMethod() + " " + nome + " -> " + status);
        }
    }
}
