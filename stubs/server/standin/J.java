// Stand-in for the app's company backend (which can't be had here), used by the tests and the
// start command. This file: small helpers for JSON values, numbers, dates and form bodies.
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class J {
    private J() {}

    /** The text of a key, "" when absent or JSON null. */
    static String s(JSONObject o, String k) {
        return o == null ? "" : o.optString(k, "");
    }

    /** A new object with the given keys copied as strings ("" when absent). */
    static JSONObject pick(JSONObject o, String... keys) {
        JSONObject r = new JSONObject();
        for (String k : keys) r.put(k, s(o, k));
        return r;
    }

    /** A form value; a missing value and the literal text null both give "". */
    static String p(Map<String, String> f, String k) {
        String v = f.get(k);
        return v == null ? "" : v;
    }

    /** An id as an int, 0 when empty or not a number. */
    static int id(String v) {
        try { return Integer.parseInt(v.trim()); } catch (RuntimeException e) { return 0; }
    }

    /** A number sent dot-decimal ("1234.5") or pt-BR ("1.234,50"); null when not a number. */
    static Double num(String v) {
        if (v == null) return null;
        String t = v.trim();
        if (t.contains(",")) t = t.replace(".", "").replace(',', '.');
        try { return t.isEmpty() ? null : Double.valueOf(t); } catch (NumberFormatException e) { return null; }
    }

    static double num(String v, double padrao) {
        Double d = num(v);
        return d == null || d.isNaN() || d.isInfinite() ? padrao : d;
    }

    /** Dot-decimal text with at most two decimals and no trailing zeros: 170.0 gives "170". */
    static String dec(double d) {
        BigDecimal b = BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return b.signum() == 0 ? "0" : b.toPlainString();
    }

    static String hoje() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    /** dd/MM/yyyy from "dd/MM/yyyy[ ...]", "ddMMyyyy" or "ddMMyyyyHHmmss"; today otherwise. */
    static String data(String v) {
        String t = v == null ? "" : v.trim();
        if (t.matches("\\d{2}/\\d{2}/\\d{4}.*")) return t.substring(0, 10);
        if (t.matches("\\d{8}(\\d{6})?")) return t.substring(0, 2) + "/" + t.substring(2, 4) + "/" + t.substring(4, 8);
        return hoje();
    }

    /** A sortable key yyyyMMdd for a dd/MM/yyyy date. */
    static String chaveData(String d) {
        return d != null && d.length() >= 10 ? d.substring(6, 10) + d.substring(3, 5) + d.substring(0, 2) : "";
    }

    /** Parses JSON text that should hold an array; anything else gives an empty array. */
    static JSONArray arr(String v) {
        try { return new JSONArray(v); } catch (RuntimeException e) { return new JSONArray(); }
    }

    /** Decodes a form body (UTF-8 percent-encoding; '+' as a space too). Literal null becomes null. */
    static Map<String, String> form(String corpo) {
        Map<String, String> m = new LinkedHashMap<>();
        if (corpo == null) return m;
        for (String par : corpo.split("&")) {
            if (par.isEmpty()) continue;
            int i = par.indexOf('=');
            String k = decodifica(i < 0 ? par : par.substring(0, i));
            String v = i < 0 ? "" : decodifica(par.substring(i + 1));
            m.put(k, "null".equals(v) ? null : v);
        }
        return m;
    }

    private static String decodifica(String t) {
        try { return URLDecoder.decode(t, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return t; }
    }

    static String digitos(String v) {
        return v == null ? "" : v.replaceAll("\\D", "");
    }
}
