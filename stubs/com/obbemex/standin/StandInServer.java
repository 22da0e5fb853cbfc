package com.obbemex.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in HTTP server, package com.obbemex.standin (stubs/). It replaces the remote hosts the app
 * talks to (the OpenExchange rates API, the Yahoo-style plain-text quotes, the chart service and the
 * news feed) and answers on their paths when the system property "currencyexchange.server" points
 * at it. Every answer is computed from the request and from stubs/standin/rates.csv and
 * history.csv, read from the working directory (the repository root for Maven and for main()).
 * <p>
 * The units of a code per 1 USD at time t are its history interpolated at the age of t, times a
 * small drift that changes by the minute; pegged codes follow their peg, USD is 1.
 */
public class StandInServer {
    private static final File DATA_DIR = new File("stubs/standin");
    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;
    private static final double MONTH = 30.4375 * DAY;
    // a news item is published every NEWS_SLOT for each code; a feed holds the last NEWS_COUNT
    private static final long NEWS_SLOT = 3 * 60 * MINUTE;
    private static final int NEWS_COUNT = 5;
    private static final String[] HEADLINES = {
            "%1$s %2$s against the %3$s as traders weigh the rate outlook",
            "%1$s %2$s in quiet trade ahead of central bank comments",
            "%1$s %2$s after fresh economic data",
            "Exporters watch %1$s as it %2$s against the %3$s",
            "%1$s %2$s as markets await inflation figures"
    };
    private static final DateTimeFormatter UTC_TIME =
            DateTimeFormatter.ofPattern("d MMM yyyy HH:mm", Locale.US).withZone(ZoneOffset.UTC);

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Double> rates = new LinkedHashMap<>();
    private final Map<String, String> pegs = new HashMap<>();
    // history months, starting with 0 (now)
    private double[] ages;
    // units per USD at those ages, starting with the rate of rates.csv
    private final Map<String, double[]> history = new HashMap<>();
    private final Map<String, Double> amplitude = new HashMap<>();
    private HttpServer server;

    /**
     * Reads the data files and serves on 127.0.0.1:port (0 picks a free port, see getPort()).
     */
    public void start(int port) throws IOException {
        load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The value for the "currencyexchange.server" property, e.g. http://127.0.0.1:18089
     */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer standIn = new StandInServer();
        standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(standIn.getUrl());
    }

    private void load() throws IOException {
        for (String[] f : readCsv("rates.csv")) {
            rates.put(f[0], Double.valueOf(f[1]));
            if (f.length > 2) {
                pegs.put(f[0], f[2]);
            }
        }
        for (String[] f : readCsv("history.csv")) {
            double[] values = new double[f.length];
            for (int i = 1; i < f.length; i++) {
                values[i] = Double.parseDouble(f[i]);
            }
            if (f[0].equals("code")) {
                ages = values;
                continue;
            }
            values[0] = rates.get(f[0]);
            history.put(f[0], values);
            // the drift is a quarter of the mean move per month of the history
            double move = 0;
            for (int i = 1; i < values.length; i++) {
                move += Math.abs(Math.log(values[i] / values[i - 1])) / Math.sqrt(ages[i] - ages[i - 1]);
            }
            amplitude.put(f[0], move / (values.length - 1) / 4);
        }
    }

    private static List<String[]> readCsv(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(DATA_DIR, name).toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                rows.add(line.trim().split(","));
            }
        }
        return rows;
    }

    /**
     * Units of code per 1 USD at time t, seen at time now.
     */
    private double units(String code, long t, long now) {
        if (code.equals("USD")) {
            return 1;
        }
        String peg = pegs.get(code);
        if (peg != null) {
            return rates.get(code) / rates.get(peg) * units(peg, t, now);
        }
        double[] values = history.get(code);
        if (values == null) {
            return rates.get(code);
        }
        double age = Math.max(0, (now - t) / MONTH);
        double level = values[values.length - 1];
        for (int i = 1; i < ages.length; i++) {
            if (age <= ages[i]) {
                double f = (age - ages[i - 1]) / (ages[i] - ages[i - 1]);
                level = values[i - 1] * Math.pow(values[i] / values[i - 1], f);
                break;
            }
        }
        return level * Math.exp(amplitude.get(code) * drift(code, t / MINUTE));
    }

    /**
     * About -1..1: three slow waves (97 minutes, about a day, about nine days) with phases taken
     * from the code, and a little noise that changes every minute.
     */
    private static double drift(String code, long minute) {
        int h = code.hashCode();
        long x = (minute * 0x9E3779B97F4A7C15L) ^ h;
        x = (x ^ (x >>> 31)) * 0xBF58476D1CE4E5B9L;
        double noise = ((x >>> 11) * 0x1.0p-53) * 2 - 1;
        return 0.35 * Math.sin(2 * Math.PI * minute / 97 + (h & 0xff) / 40.0)
                + 0.35 * Math.sin(2 * Math.PI * minute / 1433 + ((h >> 8) & 0xff) / 40.0)
                + 0.3 * Math.sin(2 * Math.PI * minute / 13001 + ((h >> 16) & 0xff) / 40.0)
                + 0.15 * noise;
    }

    /**
     * Price of 1 from in to, six significant digits.
     */
    private BigDecimal price(String from, String to, long t, long now) {
        BigDecimal d = new BigDecimal(units(to, t, now) / units(from, t, now)).round(new MathContext(6));
        return d.scale() < 0 ? d.setScale(0) : d;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            long now = System.currentTimeMillis();
            if (path.equals("/api/latest.json")) {
                latest(exchange, query, now);
            } else if (path.equals("/d/quotes.csv")) {
                quotes(exchange, query, now);
            } else if (path.equals("/fcharts")) {
                charts(exchange, query, now);
            } else if (path.equals("/news")) {
                news(exchange, query, now);
            } else if (path.startsWith("/article/")) {
                article(exchange, path.substring("/article/".length()), now);
            } else {
                send(exchange, 404, "text/plain", "Not found");
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String part : rawQuery.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void sendError(HttpExchange exchange, int status, String message, String description) throws IOException {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("error", true);
        error.put("status", status);
        error.put("message", message);
        error.put("description", description);
        send(exchange, status, "application/json", gson.toJson(error));
    }

    /**
     * /api/latest.json?base=USD&symbols=EUR,GBP&app_id=KEY: the rates of this minute; symbols
     * defaults to every code, unknown symbols are left out.
     */
    private void latest(HttpExchange exchange, Map<String, String> query, long now) throws IOException {
        String appId = query.get("app_id");
        if (appId == null || appId.isEmpty()) {
            sendError(exchange, 401, "missing_app_id",
                    "No app_id was given. Add app_id=<your app id> to the query.");
            return;
        }
        String base = query.containsKey("base") ? query.get("base") : "USD";
        if (!rates.containsKey(base)) {
            sendError(exchange, 400, "invalid_base", "The base currency " + base + " is not known.");
            return;
        }
        List<String> symbols = query.containsKey("symbols")
                ? Arrays.asList(query.get("symbols").split(",")) : new ArrayList<>(rates.keySet());
        long t = now / MINUTE * MINUTE;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("base", base);
        result.put("timestamp", t / 1000);
        Map<String, BigDecimal> values = new LinkedHashMap<>();
        for (String symbol : symbols) {
            if (rates.containsKey(symbol)) {
                values.put(symbol, price(base, symbol, t, now));
            }
        }
        result.put("rates", values);
        send(exchange, 200, "application/json", gson.toJson(result));
    }

    /**
     * /d/quotes.csv?s=USDEUR=X,USDGBP=X&f=l1: one line per symbol in request order, the price of
     * 1 of the first code in the second, or N/A for a symbol it does not know.
     */
    private void quotes(HttpExchange exchange, Map<String, String> query, long now) throws IOException {
        StringBuilder body = new StringBuilder();
        String s = query.get("s");
        long t = now / MINUTE * MINUTE;
        for (String symbol : s == null ? new String[0] : s.split(",")) {
            String pair = symbol.endsWith("=X") ? symbol.substring(0, symbol.length() - 2) : symbol;
            String from = pair.length() == 6 ? pair.substring(0, 3) : "";
            String to = pair.length() == 6 ? pair.substring(3) : "";
            if (rates.containsKey(from) && rates.containsKey(to)) {
                body.append(price(from, to, t, now).toPlainString());
            } else {
                body.append("N/A");
            }
            body.append('\n');
        }
        send(exchange, 200, "text/csv", body.toString());
    }

    /**
     * /fcharts?pair=FROM_TO&period=P[&interval=M]: [[epoch ms, price], ...] in time order over the
     * last P (nD days or nM months), one point per M minutes or else per day; [] when the pair or
     * period is unknown.
     */
    private void charts(HttpExchange exchange, Map<String, String> query, long now) throws IOException {
        List<List<Object>> points = new ArrayList<>();
        String[] pair = String.valueOf(query.get("pair")).split("_");
        String period = String.valueOf(query.get("period"));
        if (pair.length == 2 && rates.containsKey(pair[0]) && rates.containsKey(pair[1])
                && period.matches("\\d+[DM]")) {
            int n = Integer.parseInt(period.substring(0, period.length() - 1));
            long length = period.endsWith("D") ? n * DAY : Math.round(n * MONTH);
            long step = query.containsKey("interval") ? Long.parseLong(query.get("interval")) * MINUTE : DAY;
            long end = Math.floorDiv(now, step) * step;
            for (long t = end - length / step * step; t <= end; t += step) {
                points.add(Arrays.<Object>asList(t, price(pair[0], pair[1], t, now)));
            }
        }
        send(exchange, 200, "application/json", gson.toJson(points));
    }

    /**
     * /news?q=CODE&output=json: the last NEWS_COUNT items for the code, newest first, each about
     * how the code moved in the day before it; no items for an unknown code.
     */
    private void news(HttpExchange exchange, Map<String, String> query, long now) throws IOException {
        String code = String.valueOf(query.get("q")).toUpperCase(Locale.US);
        String host = exchange.getRequestHeaders().getFirst("Host");
        List<Map<String, String>> items = new ArrayList<>();
        if (rates.containsKey(code)) {
            long newest = Math.floorDiv(now - newsOffset(code), NEWS_SLOT);
            for (long n = newest; n > newest - NEWS_COUNT; n--) {
                long time = n * NEWS_SLOT + newsOffset(code);
                String[] story = story(code, n, now);
                Map<String, String> item = new LinkedHashMap<>();
                item.put("t", story[0]);
                item.put("u", "http://" + host + "/article/" + code + "/" + n);
                item.put("sp", story[1]);
                item.put("d", ago(now - time));
                item.put("tt", String.valueOf(time / 1000));
                item.put("s", "Stand-in Markets Desk");
                items.add(item);
            }
        }
        Map<String, Object> cluster = Collections.<String, Object>singletonMap("a", items);
        send(exchange, 200, "application/json",
                gson.toJson(Collections.singletonMap("clusters", Collections.singletonList(cluster))));
    }

    /**
     * /article/CODE/N: the news item N of that code as a small HTML page.
     */
    private void article(HttpExchange exchange, String rest, long now) throws IOException {
        String[] parts = rest.split("/");
        if (parts.length == 2 && rates.containsKey(parts[0]) && parts[1].matches("-?\\d+")) {
            long n = Long.parseLong(parts[1]);
            long time = n * NEWS_SLOT + newsOffset(parts[0]);
            if (time <= now) {
                String[] story = story(parts[0], n, now);
                send(exchange, 200, "text/html", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>"
                        + story[0] + "</title></head>\n<body><h1>" + story[0] + "</h1>\n<p>Stand-in Markets Desk, "
                        + UTC_TIME.format(Instant.ofEpochMilli(time)) + " UTC</p>\n<p>" + story[1]
                        + "</p></body></html>\n");
                return;
            }
        }
        send(exchange, 404, "text/plain", "Not found");
    }

    /**
     * Minutes into each slot at which the code's items are published, so codes differ.
     */
    private static long newsOffset(String code) {
        return Math.floorMod(code.hashCode(), NEWS_SLOT / MINUTE) * MINUTE;
    }

    /**
     * Title and snippet of item n of code: how 1 code moved against USD (EUR for USD) in the day
     * before the item was published.
     */
    private String[] story(String code, long n, long now) {
        long time = n * NEWS_SLOT + newsOffset(code);
        String ref = code.equals("USD") ? "EUR" : "USD";
        BigDecimal price = price(code, ref, time, now);
        double change = (price.doubleValue() / price(code, ref, time - DAY, now).doubleValue() - 1) * 100;
        String verb = change >= 0.02 ? "gains" : change <= -0.02 ? "slips" : "holds steady";
        String title = String.format(Locale.US, HEADLINES[(int) Math.floorMod(n, (long) HEADLINES.length)],
                code, verb, ref);
        String snippet = String.format(Locale.US, "One %s bought %s %s at %s UTC, %+.2f%% on the day before.",
                code, price.toPlainString(), ref, UTC_TIME.format(Instant.ofEpochMilli(time)), change);
        return new String[]{title, snippet};
    }

    private static String ago(long millis) {
        long minutes = Math.max(0, millis / MINUTE);
        if (minutes < 60) {
            return minutes + (minutes == 1 ? " minute ago" : " minutes ago");
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + (hours == 1 ? " hour ago" : " hours ago");
        }
        long days = hours / 24;
        return days + (days == 1 ? " day ago" : " days ago");
    }
}
