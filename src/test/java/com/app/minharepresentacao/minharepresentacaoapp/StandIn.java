package com.app.minharepresentacao.minharepresentacaoapp;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Runs the backend stand-in of stubs/server (built by the pom into target/stubs) as its own
 * process, fresh from its seed, and reads what it holds and what it would have mailed.
 */
public final class StandIn {

    static final File DIR = new File("target/stubs").getAbsoluteFile();

    private StandIn() {
    }

    /** Stops any running stand-in: the app's calls then fail as when the server can't be reached. */
    public static void parar() {
        ProcessHandle.allProcesses()
                .filter(p -> p.info().commandLine().orElse("").contains("standin.StandInServer stubs/server/seed.json " + DIR))
                .forEach(p -> {
                    p.destroy();
                    p.onExit().join();
                });
    }

    /** Stops any running stand-in and starts a new one from the seed data (options: its -D settings). */
    public static void fresh(String... options) throws Exception {
        parar();
        new File(DIR, "state.json").delete();
        new File(DIR, "outbox.jsonl").delete();
        String java = System.getProperty("java.home") + "/bin/java";
        // The address the app's host name is mapped to by the hosts file the app's JVM is given.
        String host = Files.readAllLines(new File(System.getProperty("jdk.net.hosts.file")).toPath()).get(0).split("\\s+")[0];
        List<String> cmd = new ArrayList<>(List.of(java, "-Dstandin.host=" + host));
        cmd.addAll(List.of(options));
        cmd.addAll(List.of("-cp", DIR + "/classes" + File.pathSeparator + DIR + "/json.jar",
                "standin.StandInServer", "stubs/server/seed.json", DIR.getPath()));
        Process server = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = out.readLine()) != null && !line.contains("standin ready")) {
            System.out.println(line);
        }
        if (line == null) {
            server.waitFor(5, TimeUnit.SECONDS);
            throw new IllegalStateException("the stand-in server did not start");
        }
        Thread drain = new Thread(() -> {
            try {
                String l;
                while ((l = out.readLine()) != null) {
                    System.out.println(l);
                }
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
    }

    /** The stand-in's whole data as it wrote it after its last change. */
    public static JSONObject state() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(DIR, "state.json").toPath()), StandardCharsets.UTF_8));
    }

    /** The messages the stand-in would have mailed, oldest first. */
    public static List<JSONObject> outbox() throws Exception {
        List<JSONObject> mensagens = new ArrayList<>();
        File f = new File(DIR, "outbox.jsonl");
        if (f.exists()) {
            for (String l : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                if (!l.trim().isEmpty()) {
                    mensagens.add(new JSONObject(l));
                }
            }
        }
        return mensagens;
    }
}
