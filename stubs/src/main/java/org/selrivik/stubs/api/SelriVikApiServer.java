// Stand-in for the SelriVik web API: a local HTTP server answering from selrivik-api-data.json.
package org.selrivik.stubs.api;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Local HTTP server standing in for the SelriVik protein-interaction web API: serves species, gene,
 * network and linkdetails under /api/json/ on 127.0.0.1, computing every answer from the bundled
 * selrivik-api-data.json. Unknown paths, unknown links and malformed requests get a 404.
 */
@SuppressWarnings("unchecked")
public class SelriVikApiServer {

    private static final String CONTEXT = "/api/json/";

    private final JSONObject data;
    private final Map<String, JSONObject> species = new LinkedHashMap<>(), genes = new LinkedHashMap<>();
    /** Link rows: a, b, ppv, fbs, direction score a to b, type, known, isPPVgoldstandard, evidence. */
    private final List<List<?>> links;

    private SelriVikApiServer(JSONObject data) {
        this.data = data;
        list("species").forEach(s -> species.put((String) ((JSONObject) s).get("taxId"), (JSONObject) s));
        list("genes").forEach(g -> genes.put((String) ((JSONObject) g).get("id"), (JSONObject) g));
        links = list("links");
    }

    /** Starts the stand-in on 127.0.0.1:port (0 for any free port) and returns it. */
    public static HttpServer start(int port) throws IOException {
        try (InputStream in = SelriVikApiServer.class.getResourceAsStream("/selrivik-api-data.json")) {
            JSONObject data = (JSONObject) JSONValue.parse(new InputStreamReader(in, UTF_8));
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext(CONTEXT, new SelriVikApiServer(data)::handle);
            server.start();
            return server;
        }
    }

    /** Runs the stand-in on the port in args[0] (default 8765) until the process ends. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("SelriVik API stand-in at http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object answer = null;
        try {
            String[] parts = exchange.getRequestURI().getRawPath().substring(CONTEXT.length()).split("/");
            String[] a = (parts.length > 1 ? parts[1] : "").split("&", -1);
            // endpoint name + number of &-separated values
            answer = switch (parts[0] + a.length) {
                case "species1" -> species.values().stream()
                        .map(s -> obj("taxId", s.get("taxId"), "speciesName", s.get("speciesName"))).toList();
                case "gene2" -> mapGenes(a[0], a[1]);
                case "network11" -> network(a);
                case "linkdetails3" -> linkDetails(a[0], a[1], a[2]);
                default -> null;
            };
        } catch (RuntimeException e) {
            // malformed: 404
        }
        byte[] body = (answer == null ? "{\"error\":\"not found\"}" : JSONValue.toJSONString(answer)).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JSONObject mapGenes(String terms, String taxId) {
        List<Object> ok = new ArrayList<>(), ambiguous = new ArrayList<>(), failed = new ArrayList<>();
        for (String term : terms(terms)) {
            List<JSONObject> hits = matches(term, taxId);
            List<JSONObject> group = hits.stream().map(g -> obj("input", term, "output", ids(g).get("UniProtID"),
                    "description", g.get("description"), "database", hits.size() < 2 ? null
                            : ids(g).values().stream().filter(v -> !v.equalsIgnoreCase(term)).toList())).toList();
            switch (hits.size()) {
                case 0 -> failed.add(term);
                case 1 -> ok.add(group.get(0));
                default -> ambiguous.add(group);
            }
        }
        return obj("successfulMappings", ok, "ambiguousMappings", ambiguous, "unsuccessfulMappings", failed);
    }

    /** p: terms, taxId, ppv, grg, v1, v2, algorithm, prioritize, taxIds, individual, orthologs. */
    private JSONObject network(String[] p) {
        double ppv = num(p[2]), grg = num(p[3]);
        int size = (int) num(p[5]);
        List<List<?>> ok = links.stream().filter(l -> num(l.get(2)) >= ppv).toList();
        Map<String, String> query = new LinkedHashMap<>();
        terms(p[0]).forEach(t -> matches(t, p[1]).forEach(g -> query.putIfAbsent((String) g.get("id"), t)));
        Set<String> chosen = new LinkedHashSet<>(query.keySet());
        Map<String, JSONObject> maxlink = new HashMap<>();
        switch (p[6]) {
            case "local" -> {
                for (String q : query.keySet()) {
                    Set<String> frontier = Set.of(q);
                    for (int s = 0; s < num(p[4]); s++) {
                        chosen.addAll(frontier = pick(candidates(frontier, chosen, ok), size, false));
                    }
                }
            }
            case "group", "topas" -> {
                for (int s = 0; s < num(p[4]); s++) {
                    chosen.addAll(pick(candidates(chosen, chosen, ok), size, p[7].equals("on")));
                }
            }
            case "maxlink" -> maxlink(query.keySet(), p[1], ok, num(p[4]), size, maxlink);
            default -> {
                return null;
            }
        }
        chosen.addAll(maxlink.keySet());
        List<JSONObject> out = new ArrayList<>(linksAmong(chosen, ok, grg));
        Set<String> orthos = new LinkedHashSet<>();
        for (Object pair : list("orthologs")) {
            for (int i = 0; i < 2; i++) {
                String from = (String) at(pair, i), to = (String) at(pair, 1 - i);
                Object tax = genes.get(to).get("taxId");
                if (chosen.contains(from) && List.of(p[8].split(",")).contains(tax) && !tax.equals(p[1])) {
                    // orthology links carry no gold-standard scores
                    out.add(obj("source", from, "target", to, "direction", 0L, "value", "orthoLink"));
                    orthos.add(to);
                }
            }
        }
        out.addAll(linksAmong(orthos, ok, grg));
        chosen.addAll(orthos);
        JSONObject linkMap = new JSONObject(), nodes = new JSONObject();
        out.forEach(l -> linkMap.put("" + linkMap.size(), l));
        for (String id : chosen) {
            long degree = out.stream().filter(l -> id.equals(l.get("source")) || id.equals(l.get("target"))).count();
            // With maxlink every non-query node carries statistics; an ortholog in another species
            // has no links to the query set.
            JSONObject stats = maxlink.getOrDefault(id, !p[6].equals("maxlink") || query.containsKey(id) ? new JSONObject()
                    : obj("maxlinkScore", 0L, "maxlinkDegree", degree, "maxlinkFdr", "1.0", "maxlinkFwer", "1.0"));
            nodes.put(id, node(genes.get(id), query.get(id), degree, stats));
        }
        return obj("nodes", nodes, "links", linkMap);
    }

    /** Adds the MaxLink candidates of the query set, with their statistics, to result. */
    private void maxlink(Set<String> query, String taxId, List<List<?>> ok, double cutoff, int max,
            Map<String, JSONObject> result) {
        Map<String, double[]> cand = candidates(query, query, ok);
        long n = genes.values().stream().filter(g -> g.get("taxId").equals(taxId)).count();
        int k = query.size(), m = cand.size();
        cand.forEach((id, c) -> {
            c[2] = ok.stream().filter(l -> l.subList(0, 2).contains(id)).count();
            for (int x = (int) c[0]; x <= Math.min(k, c[2]); x++) {
                c[3] += comb(k, x) * comb(n - k, c[2] - x) / comb(n, c[2]);
            }
        });
        for (var e : cand.entrySet().stream().filter(e -> e.getValue()[3] <= cutoff)
                .sorted(Comparator.comparingDouble(e -> e.getValue()[3] - e.getValue()[0])).limit(max).toList()) {
            double[] c = e.getValue();
            // Benjamini-Hochberg
            double fdr = cand.values().stream().filter(o -> o[3] >= c[3])
                    .mapToDouble(o -> o[3] * m / cand.values().stream().filter(x -> x[3] <= o[3]).count()).min().orElse(1);
            result.put(e.getKey(), obj("maxlinkScore", (long) c[0], "maxlinkDegree", (long) c[2],
                    "maxlinkFdr", "" + fdr, "maxlinkFwer", "" + Math.min(1, c[3] * m)));
        }
    }

    private static double comb(double n, double r) {
        double c = r < 0 || r > n ? 0 : 1;
        for (int i = 1; i <= r; i++) {
            c = c * (n - r + i) / i;
        }
        return c;
    }

    /** Neighbours of {@code from} not in {@code exclude}: {links to from, best ppv, degree, p-value}. */
    private static Map<String, double[]> candidates(Set<String> from, Set<String> exclude, List<List<?>> ok) {
        Map<String, double[]> cand = new LinkedHashMap<>();
        for (List<?> l : ok) {
            for (int i = 0; i < 2; i++) {
                if (from.contains(l.get(i)) && !exclude.contains(l.get(1 - i))) {
                    double[] c = cand.computeIfAbsent((String) l.get(1 - i), key -> new double[4]);
                    c[0]++;
                    c[1] = Math.max(c[1], num(l.get(2)));
                }
            }
        }
        return cand;
    }

    /** Up to max candidates, best ppv first, or most links first when byCount is set. */
    private static Set<String> pick(Map<String, double[]> cand, int max, boolean byCount) {
        return new LinkedHashSet<>(cand.entrySet().stream()
                .sorted(Comparator.comparingDouble(e -> (byCount ? -10 * e.getValue()[0] : 0) - e.getValue()[1]))
                .limit(max).map(Map.Entry::getKey).toList());
    }

    private List<JSONObject> linksAmong(Set<String> ids, List<List<?>> ok, double grg) {
        return ok.stream().filter(l -> ids.containsAll(l.subList(0, 2))).map(l -> link("none", l, grg)).toList();
    }

    private JSONObject link(String value, List<?> row, double grg) {
        double dir = num(row.get(4));
        List<?> evidence = (List<?>) row.get(8);
        JSONObject scores = obj("known", row.get(6), "fbs", "" + num(row.get(3)), "ppv", num(row.get(2)),
                "type", row.get(5), "isPPVgoldstandard", (long) num(row.get(7)),
                "evidenceLlrs", list("evidenceTypes").stream().map(t -> obj("type", t, "llr", "" + sum(evidence, 0, t))).toList(),
                "evidenceSpecies", species.values().stream()
                        .map(s -> obj("type", s.get("speciesName"), "llr", "" + sum(evidence, 1, s.get("taxId")))).toList());
        return obj("source", row.get(0), "target", row.get(1), "direction", dir > 0 && dir >= grg ? 1L : 0L,
                "value", value, "scoresPerGoldStandard", scores);
    }

    /** Sum of the LLRs of the evidence entries [type, taxId, llr, study] whose field equals key. */
    private static double sum(List<?> evidence, int field, Object key) {
        return Math.round(1000 * evidence.stream().filter(e -> key.equals(at(e, field))).mapToDouble(e -> num(at(e, 2))).sum())
                / 1000.0;
    }

    private JSONObject node(JSONObject g, String term, long degree, Map<?, ?> maxlink) {
        JSONObject mappings = obj("queryId", term);
        mappings.putAll(ids(g));
        JSONObject node = obj("id", g.get("id"), "description", g.get("description"), "degree", degree,
                "queryNode", term != null ? "True" : "False", "species", species.get(g.get("taxId")), "tissues",
                g.get("tissues"), "pathwayIds", g.get("pathways"), "mappings", mappings, "uniprotID", mappings.get("UniProtID"));
        node.putAll(maxlink);
        return node;
    }

    private JSONObject linkDetails(String idA, String idB, String type) {
        for (List<?> l : links) {
            if (l.get(5).equals(type) && Set.of(idA, idB).equals(Set.copyOf(l.subList(0, 2)))) {
                List<?> evidence = (List<?>) l.get(8);
                JSONObject chart = new JSONObject();
                evidence.forEach(e -> chart.put(at(e, 0), sum(evidence, 0, at(e, 0))));
                return obj("idA", idA, "uniprotIdA", ids(genes.get(idA)).get("UniProtID"), "idB", idB,
                        "uniprotIdB", ids(genes.get(idB)).get("UniProtID"), "goldstandard", type,
                        "species", genes.get(l.get(0)).get("taxId"), "dataForChart", chart,
                        "evidenceDetails", evidence.stream().map(e -> obj("llr", num(at(e, 2)), "type", at(e, 0),
                                "info", ((Map<?, ?>) data.get("studies")).get(at(e, 3)),
                                "species", species.get(at(e, 1)).get("speciesName"))).toList());
            }
        }
        return null;
    }

    private List<JSONObject> matches(String term, String taxId) {
        return genes.values().stream().filter(g -> g.get("taxId").equals(taxId)
                && ids(g).values().stream().anyMatch(term::equalsIgnoreCase)).toList();
    }

    /** The comma-separated terms of a path segment, percent-decoded. */
    private static List<String> terms(String terms) {
        return Arrays.stream(URLDecoder.decode(terms, UTF_8).split(",")).map(String::trim).filter(t -> !t.isEmpty()).distinct().toList();
    }

    /** The gene's identifiers by name: its "ids" array read against "idKeys". */
    private Map<String, String> ids(JSONObject gene) {
        Map<String, String> ids = new LinkedHashMap<>();
        list("idKeys").forEach(k -> ids.put((String) k, (String) at(gene.get("ids"), ids.size())));
        return ids;
    }

    private JSONArray list(String key) {
        return (JSONArray) data.get(key);
    }

    private static Object at(Object list, int index) {
        return ((List<?>) list).get(index);
    }

    /** A JSON object from key/value pairs; null values are left out. */
    private static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                o.put(pairs[i], pairs[i + 1]);
            }
        }
        return o;
    }

    private static double num(Object o) {
        return o instanceof Number n ? n.doubleValue() : Double.parseDouble((String) o);
    }
}
