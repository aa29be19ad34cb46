/*
 * Stand-in for the BarikiCRM app's back-end server, for tests and for running the app by hand.
 *
 * Serves every call listed in shared/api-contract.md over an in-memory store loaded from ONE seed
 * file (stubs/seed.json relative to the working directory, or the path in -Dstub.seed). The store is
 * a JSONObject keyed by table name and is reachable through data() (live, not a copy):
 *   users, countries, states, distributors, srDistributors {SRId, DistributorId},
 *   retailers (download field names, owner = User_Id), followUps {FollowUpId, RetailerId, SrId, ...},
 *   targets / primarySales {SRId, DistributorId, Month, Year, ...}, commitments {SrId, DistributorId,
 *   Month, Year, ...}, stockRecords, packages {PackageName, PackageVersion},
 *   retailerImages {file name: base64 bytes}.
 * Seed dates may be relative to today: "d-5" / "d+3" (days, optional " HH:mm"), "m-2/14" (day 14 of
 * the month two months back, optional " HH:mm"); past specs never go beyond "now". Rows of targets,
 * commitments and primarySales may carry "MonthOffset" instead of Month/Year. A retailer's
 * "NextVisit" becomes the NextVisitDate of its latest follow-up; FollowUpIds are given in visit order.
 * Run by hand: java -cp <classes>:<android-all jar> backend.StubServer  (port 8765).
 */
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    static final String[] WEEK = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    static final String[] RET_STR = {"UniqueId", "Ret_Jeweler_Name", "Contact_Name", "Address1", "Address2", "City",
            "Pincode", "PJPDay", "MobileNo", "LandlineNo", "Email", "Fax", "BirthDate", "AnniversaryDate",
            "Classification", "CreatedBy", "CreatedDateTime", "UpdateBy", "UpdateDateTime"};
    static final String[] RET_INT = {"RetailerId", "User_Id", "DistributorId", "CountryId", "StateId", "LastUpdateId"};
    static final String[] RET_BOOL = {"IsFirstWeek", "IsFollow", "IsBarikiRetailer", "IsDelete"};
    static final Pattern SPEC = Pattern.compile("([dm])([+-]?\\d+)(?:/(\\d{1,2}))?(?: (\\d{1,2}):(\\d{2}))?");

    private final HttpServer http;
    private final ExecutorService pool;
    private final JSONObject db;

    /** Binds localhost:port (0 = any free port), loads the seed and starts serving. */
    public static StubServer start(int port) {
        if (System.getProperty("sun.net.httpserver.maxReqHeaderSize") == null)
            System.setProperty("sun.net.httpserver.maxReqHeaderSize", "1048576"); // the `data` header carries JSON
        try {
            String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.seed", "stubs/seed.json"))),
                    StandardCharsets.UTF_8);
            StubServer s = new StubServer(port, prepare(new JSONObject(seed)));
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("bad seed: " + e.getMessage(), e);
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(8765);
        System.out.println("BarikiCRM stand-in back-end on http://localhost:" + s.port() + "/");
        Thread.currentThread().join();
    }

    private StubServer(int port, JSONObject db) throws IOException {
        this.db = db;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-http"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public int port() { return http.getAddress().getPort(); }

    /** The live store keyed by table name; synchronize on it when changing it while requests run. */
    public JSONObject data() { return db; }

    private final Map<String, Object[]> faults = new java.util.concurrent.ConcurrentHashMap<>();

    /** From now on the route answers with this status and body, as a failing server would. */
    public void fail(String route, int status, String body) {
        faults.put(route.toLowerCase(Locale.ROOT), new Object[]{status, body});
    }

    // ------------------------------------------------------------------ HTTP plumbing

    /** One request: merged parameters (query + urlencoded/JSON body + multipart text), files, headers. */
    private static final class Req {
        final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, List<Object[]>> files = new TreeMap<>(String.CASE_INSENSITIVE_ORDER); // {filename, bytes}
        Headers h;

        String arg(String k) { String v = p.get(k); if (v == null) v = h.getFirst(k); return v == null ? "" : v.trim(); }
        int num(String k, int def) { try { return (int) Double.parseDouble(arg(k)); } catch (RuntimeException e) { return def; } }
        String header(String k) { String v = h.getFirst(k); if (v == null) v = p.get(k); return v == null ? "" : v; }
        String file(String k) {
            List<Object[]> l = files.get(k);
            return l == null || l.isEmpty() ? "" : new String((byte[]) l.get(0)[1], StandardCharsets.UTF_8).trim();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out; int status = 200; String type = "application/json; charset=utf-8";
        try {
            Req q = parse(ex);
            String path = ex.getRequestURI().getRawPath();
            String[] seg = path.replaceFirst("^/+", "").split("/", 2);
            Object[] fault = faults.get(seg[0].toLowerCase(Locale.ROOT));
            if (fault != null) {
                status = (int) fault[0];
                out = ((String) fault[1]).getBytes(StandardCharsets.UTF_8);
            } else if (seg[0].equalsIgnoreCase("RetailerImages")) {
                String name = seg.length > 1 ? dec(seg[1]) : "";
                String b64;
                synchronized (db) { b64 = db.optJSONObject("retailerImages") == null ? "" : db.optJSONObject("retailerImages").optString(name, ""); }
                if (b64.isEmpty()) { status = 404; type = "text/plain"; out = "Not found".getBytes(StandardCharsets.UTF_8); }
                else {
                    out = Base64.getDecoder().decode(b64);
                    type = out.length > 3 && out[0] == (byte) 0x89 && out[1] == 'P' ? "image/png" : "image/jpeg";
                }
            } else {
                JSONObject res;
                synchronized (db) {
                    try { res = route(seg[0].toLowerCase(Locale.ROOT), q); }
                    catch (Exception e) { e.printStackTrace(); res = env("222", "Server error: " + e, ""); }
                }
                out = res.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = ("{\"ResponseCode\":\"222\",\"ResponseStatus\":\"Bad request\",\"ResponseData\":\"\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.h = ex.getRequestHeaders();
        form(q.p, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = Optional.ofNullable(q.h.getFirst("Content-Type")).orElse("");
        if (body.length == 0) return q;
        Matcher bm = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(ct);
        if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/") && bm.find()) {
            multipart(q, new String(body, StandardCharsets.ISO_8859_1), "--" + bm.group(1));
        } else {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.startsWith("{")) {
                try {
                    JSONObject o = new JSONObject(s);
                    for (Iterator<String> it = o.keys(); it.hasNext(); ) { String k = it.next(); q.p.putIfAbsent(k, o.optString(k)); }
                } catch (JSONException ignored) { }
            } else if (!s.startsWith("[")) form(q.p, s);
        }
        return q;
    }

    private static void form(Map<String, String> m, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    /** Body as ISO-8859-1 text so that byte offsets survive; part contents go back to bytes. */
    private static void multipart(Req q, String s, String delim) {
        int i = s.indexOf(delim);
        while (i >= 0) {
            int start = i + delim.length();
            if (s.startsWith("--", start)) break;
            int a = s.indexOf("\r\n\r\n", start), b = s.indexOf("\n\n", start);
            int he = a >= 0 && (b < 0 || a < b) ? a : b;
            if (he < 0) break;
            int cs = he + (he == a ? 4 : 2);
            int next = s.indexOf(delim, cs);
            if (next < 0) break;
            String head = s.substring(start, he), content = s.substring(cs, next);
            if (content.endsWith("\n")) content = content.substring(0, content.length() - 1);
            if (content.endsWith("\r")) content = content.substring(0, content.length() - 1);
            Matcher n = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(head);
            Matcher f = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
            if (n.find()) {
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (f.find()) q.files.computeIfAbsent(n.group(1), k -> new ArrayList<>()).add(new Object[]{f.group(1), bytes});
                else q.p.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
            i = next;
        }
    }

    // ------------------------------------------------------------------ routes

    private JSONObject route(String name, Req q) throws Exception {
        switch (name) {
            case "app_check_internet": return ok("");
            case "app_checkversion": {
                JSONObject p = first("packages", r -> r.optString("PackageName").equalsIgnoreCase(q.arg("PackageName")));
                return p == null ? env("333", "No Data", "") : ok(new JSONArray().put(o("PackageVersion", p.optString("PackageVersion"))));
            }
            case "chklogin": return login(q);
            case "getsrdetails": {
                int asm = q.num("ParentASMId", 0);
                JSONArray a = new JSONArray();
                for (JSONObject u : rows("users"))
                    if (u.optInt("ParentASMId") == asm && u.optInt("User_Id") != asm)
                        a.put(o("User_Id", u.optInt("User_Id"), "User_Type", u.optInt("User_Type"), "User_Code", u.optString("User_Code"), "Name", u.optString("Name")));
                return ok(a);
            }
            case "getdistributordetails": {
                JSONArray a = new JSONArray();
                for (JSONObject l : links(q.num("SrId", 0))) {
                    JSONObject d = dist(l.optInt("DistributorId"));
                    a.put(o("DistributorId", l.optInt("DistributorId"), "Distributor_Code", d.optString("Distributor_Code"),
                            "Contact_Name", d.optString("Contact_Name"), "SRId", l.optInt("SRId")));
                }
                return ok(a);
            }
            case "getcountries": {
                JSONArray a = new JSONArray();
                for (JSONObject c : rows("countries")) a.put(o("CountryId", c.optInt("CountryId"), "CountryName", c.optString("CountryName")));
                return ok(a);
            }
            case "getstates": {
                JSONArray a = new JSONArray();
                for (JSONObject c : rows("states"))
                    a.put(o("StateId", c.optInt("StateId"), "StateName", c.optString("StateName"), "CountryId", c.optInt("CountryId")));
                return ok(a);
            }
            case "app_loadasmwisesr": return asmWiseSr(q.num("AsmId", 0));
            case "app_upload_retailerimages": {
                JSONObject imgs = db.optJSONObject("retailerImages");
                if (imgs == null) db.put("retailerImages", imgs = new JSONObject());
                int n = 0;
                for (Map.Entry<String, List<Object[]>> e : q.files.entrySet())
                    for (Object[] f : e.getValue())
                        if (!((String) f[0]).isEmpty()) { imgs.put((String) f[0], Base64.getEncoder().encodeToString((byte[]) f[1])); n++; }
                return ok(n);
            }
            case "getallretailer_sync_withtxtfile": return retailerSync(q);
            case "getallfollowup_sync_withtxtfile": return followUpSync(q);
            case "getallfollowup_sync_withpaging": return followUpPage(q);
            case "app_checkcommitmententry": {
                int n = 0;
                for (JSONObject l : links(q.num("SrId", 0)))
                    if (commitment(l.optInt("SRId"), l.optInt("DistributorId")) != null) n++;
                return ok(n);
            }
            case "app_load_distributor_commitment": return loadCommitment(q.num("SrId", 0));
            case "app_insert_distributor_commitment": return insertCommitment(q.header("data"));
            case "app_insert_distributor_stock_record": return insertStock(q.header("data"));
            case "pjpreport": return pjpReport(q.num("SrId", 0));
            case "pjp_retailer_report": return pjpRetailers(q);
            case "app_report_counters": return counters(q);
            case "app_report_visit": return visitReport(q);
            case "app_totallisting": return totalListing(q);
            case "app_filter": return filter(q.num("SrId", 0));
            case "app_yearlysalereport": return yearlySale(q);
            case "app_yearlybarkiretailerreport": return yearlyBariki(q);
            default: return env("222", "Unknown service " + name, "");
        }
    }

    private JSONObject login(Req q) throws Exception {
        String name = q.arg("User_Name"), pass = q.p.getOrDefault("User_Password", "");
        JSONObject u = first("users", r -> !name.isEmpty() && r.optString("User_Name").equalsIgnoreCase(name)
                && r.optString("User_Password").equals(pass));
        if (u == null) return env("000", "Invalid user name or password", "");
        return ok(new JSONArray().put(o("User_Id", u.optInt("User_Id"), "User_Type", u.optInt("User_Type"),
                "User_Code", u.optString("User_Code"), "User_Name", u.optString("User_Name"), "User_EmailId", u.optString("User_EmailId"),
                "ParentASMId", u.optInt("ParentASMId"), "Name", u.optString("Name"), "StateId", u.optInt("StateId"),
                "User_WorkArea", u.optString("User_WorkArea"))));
    }

    private JSONObject asmWiseSr(int asm) throws Exception {
        LocalDate t = LocalDate.now();
        JSONArray srs = new JSONArray(), dl = new JSONArray();
        for (JSONObject u : rows("users")) {
            int id = u.optInt("User_Id");
            if (u.optInt("ParentASMId") != asm || id == asm) continue;
            int n = 0, pcs = 0; double amt = 0;
            for (JSONObject f : rows("followUps"))
                if (f.optInt("SrId") == id && inMonth(f.optString("VisitDate"), t.getYear(), t.getMonthValue())) {
                    n++; pcs += f.optInt("Pcs"); amt += f.optDouble("Amount", 0);
                }
            srs.put(o("SrId", id, "Name", u.optString("Name"), "User_Code", u.optString("User_Code"), "User_WorkArea", u.optString("User_WorkArea"),
                    "NoOfVisit", n, "Pcs", pcs, "Amount", r2(amt), "PrimarySale", primarySale(id, -1, t.getYear(), t.getMonthValue())));
            for (JSONObject l : rows("srDistributors"))
                if (l.optInt("SRId") == id) dl.put(o("SRId", id, "DistributorId", l.optInt("DistributorId")));
        }
        return ok(o("SrDetails", srs, "DistributoDetails", dl));
    }

    // ------------------------------------------------------------------ retailer and follow-up sync

    private JSONObject retailerSync(Req q) throws Exception {
        int srId = q.num("SrId", 0);
        JSONArray up;
        try { up = arr(q.file("SyncData").isEmpty() ? q.arg("SyncData") : q.file("SyncData")); }
        catch (JSONException e) { return env("222", "Invalid SyncData: " + e.getMessage(), "Invalid SyncData: " + e.getMessage()); }
        Set<Integer> sc = scope(srId);
        for (int i = 0; i < up.length(); i++) {
            JSONObject in = up.optJSONObject(i);
            if (in == null) return env("222", "Invalid SyncData row " + i, "Invalid SyncData row " + i);
            String uid = in.optString("UniqueId", "").trim(), mob = in.optString("MobileNo", "").trim();
            JSONObject r = uid.isEmpty() ? null : first("retailers", x -> x.optString("UniqueId").equalsIgnoreCase(uid));
            if (r == null && !mob.isEmpty())
                r = first("retailers", x -> !x.optBoolean("IsDelete") && sc.contains(x.optInt("User_Id")) && x.optString("MobileNo").equals(mob));
            boolean isNew = r == null;
            if (isNew) {
                r = o("RetailerId", nextId("retailers", "RetailerId"), "UniqueId", UUID.randomUUID().toString().replace("-", ""),
                        "IsDelete", false, "CreatedBy", in.optString("CreatedBy", ""), "CreatedDateTime", orNow(in.optString("TempCreatedDateTime", "")));
                table("retailers").put(r);
            }
            for (String k : new String[]{"Ret_Jeweler_Name", "Contact_Name", "Address1", "Address2", "City", "Pincode", "PJPDay", "MobileNo",
                    "LandlineNo", "Email", "Fax", "Classification", "DeviceType", "RetailerImage1", "RetailerImage2", "RetailerImage3"})
                r.put(k, in.optString(k, ""));
            r.put("MobileNo", mob);
            for (String k : new String[]{"DistributorId", "CountryId", "StateId"}) r.put(k, in.optInt(k, 0));
            for (String k : new String[]{"IsFirstWeek", "IsFollow", "IsBarikiRetailer"}) r.put(k, in.optBoolean(k, false));
            r.put("User_Id", in.optInt("SrId", 0) > 0 ? in.optInt("SrId") : srId);
            r.put("BirthDate", in.optString("TempBirthDate", ""));
            r.put("AnniversaryDate", in.optString("TempAnniversaryDate", ""));
            r.put("UpdateBy", in.optString("UpdateBy", ""));
            r.put("UpdateDateTime", isNew ? in.optString("TempUpdateDateTime", "") : orNow(in.optString("TempUpdateDateTime", "")));
            r.put("LastUpdateId", nextId("retailers", "LastUpdateId"));
        }
        int devRet = q.num("RetailerId", 0); long devLu = (long) q.num("LastUpdateId", 0);
        JSONArray ins = new JSONArray(), upd = new JSONArray();
        for (JSONObject r : sorted("retailers", "RetailerId")) {
            if (!sc.contains(r.optInt("User_Id"))) continue;
            if (r.optInt("RetailerId") > devRet) { if (!r.optBoolean("IsDelete")) ins.put(retailerOut(r)); }
            else if (r.optLong("LastUpdateId") > devLu) upd.put(retailerOut(r));
        }
        return ok(o("UpdateData", upd, "InsertData", ins));
    }

    private JSONObject retailerOut(JSONObject r) throws Exception {
        JSONObject o = new JSONObject();
        for (String k : RET_STR) o.put(k, r.optString(k, ""));
        for (String k : RET_INT) o.put(k, r.optLong(k, 0));
        for (String k : RET_BOOL) o.put(k, r.optBoolean(k, false));
        JSONObject imgs = db.optJSONObject("retailerImages");
        for (String k : new String[]{"RetailerImage1", "RetailerImage2", "RetailerImage3"}) {
            String n = r.optString(k, "");
            o.put(k, imgs != null && imgs.has(n) ? n : ""); // only names the server can serve
        }
        return o;
    }

    private JSONObject followUpSync(Req q) throws Exception {
        int srId = q.num("SrId", 0);
        JSONArray ins, upd;
        try {
            ins = arr(q.file("SyncFollowUpData").isEmpty() ? q.arg("SyncFollowUpData") : q.file("SyncFollowUpData"));
            upd = arr(q.file("SyncFollowUpUpdateData").isEmpty() ? q.arg("SyncFollowUpUpdateData") : q.file("SyncFollowUpUpdateData"));
        } catch (JSONException e) { return env("222", "Invalid follow-up file: " + e.getMessage(), ""); }
        Set<Integer> sc = scope(srId);
        for (int i = 0; i < ins.length(); i++) {
            JSONObject in = ins.optJSONObject(i);
            if (in == null) continue;
            int vsr = in.optInt("SrId", 0) > 0 ? in.optInt("SrId") : srId;
            JSONObject r = findRetailer(in.optString("UniqueId", ""), in.optString("MobileNo", ""), 0, vsr, sc);
            if (r == null) { System.err.println("stub: follow-up for unknown retailer skipped: " + in); continue; }
            int rid = r.optInt("RetailerId");
            String vd = orNow(in.optString("TempVisitDate", "")), ed = orNow(in.optString("TempEntryDateTime", "")), cm = in.optString("Comments", "");
            if (first("followUps", f -> f.optInt("RetailerId") == rid && f.optInt("SrId") == vsr && f.optString("VisitDate").equals(vd)
                    && f.optString("EntryDateTime").equals(ed) && f.optString("Comments").equals(cm)) != null) continue; // retry
            table("followUps").put(o("FollowUpId", nextId("followUps", "FollowUpId"), "RetailerId", rid, "SrId", vsr, "VisitDate", vd,
                    "NextVisitDate", in.optString("TempNextVisitDate", ""), "Pcs", in.optInt("Pcs", 0), "Amount", in.optDouble("Amount", 0),
                    "Comments", cm, "EntryBy", in.optString("EntryBy", ""), "EntryDateTime", ed, "DeviceType", in.optString("DeviceType", "A"),
                    "VisitRating", in.optDouble("VisitRating", 1), "Latitude", in.optString("Latitude", ""), "Longitude", in.optString("Longitude", "")));
        }
        for (int i = 0; i < upd.length(); i++) {
            JSONObject in = upd.optJSONObject(i);
            if (in == null) continue;
            JSONObject r = findRetailer(in.optString("UniqueId", ""), "", in.optInt("RetailerId", 0), srId, sc);
            if (r == null) continue;
            String vd = in.optString("TempVisitDate", "");
            JSONObject f = first("followUps", x -> x.optInt("RetailerId") == r.optInt("RetailerId") && x.optString("VisitDate").equals(vd));
            if (f == null) continue;
            f.put("Pcs", in.optInt("Pcs", f.optInt("Pcs")));
            f.put("Amount", in.optDouble("Amount", f.optDouble("Amount", 0)));
            if (in.has("Latitude")) f.put("Latitude", in.optString("Latitude", ""));
            if (in.has("Longitude")) f.put("Longitude", in.optString("Longitude", ""));
        }
        long dev = (long) q.num("FollowUpId", 0);
        int n = 0;
        for (JSONObject f : rows("followUps")) if (f.optLong("FollowUpId") > dev && visible(f, sc)) n++;
        return ok(o("FollowUpCount", n));
    }

    /** By UniqueId, else RetailerId, else MobileNo among non-deleted ones (owner first, then scope). */
    private JSONObject findRetailer(String uid, String mob, int rid, int sr, Set<Integer> sc) {
        JSONObject r = uid.trim().isEmpty() ? null : first("retailers", x -> x.optString("UniqueId").equalsIgnoreCase(uid.trim()));
        if (r == null && rid > 0) r = first("retailers", x -> x.optInt("RetailerId") == rid);
        if (r == null && !mob.trim().isEmpty()) {
            String m = mob.trim();
            r = first("retailers", x -> !x.optBoolean("IsDelete") && x.optString("MobileNo").equals(m) && x.optInt("User_Id") == sr);
            if (r == null) r = first("retailers", x -> !x.optBoolean("IsDelete") && x.optString("MobileNo").equals(m) && sc.contains(x.optInt("User_Id")));
        }
        return r;
    }

    private boolean visible(JSONObject f, Set<Integer> sc) {
        if (sc.contains(f.optInt("SrId"))) return true;
        JSONObject r = retailer(f.optInt("RetailerId"));
        return r != null && sc.contains(r.optInt("User_Id"));
    }

    private JSONObject followUpPage(Req q) throws Exception {
        Set<Integer> sc = scope(q.num("SrId", 0));
        long dev = (long) q.num("FollowUpId", 0);
        int page = Math.max(1, q.num("PageIndex", 1)), size = Math.max(1, q.num("PageSize", 1000));
        Map<Integer, Long> latest = latestFollowUps();
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject f : sorted("followUps", "FollowUpId")) if (f.optLong("FollowUpId") > dev && visible(f, sc)) all.add(f);
        JSONArray a = new JSONArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            JSONObject f = all.get(i), r = Optional.ofNullable(retailer(f.optInt("RetailerId"))).orElse(new JSONObject());
            a.put(o("UniqueId", r.optString("UniqueId", ""), "FollowUpId", f.optLong("FollowUpId"), "RetailerId", f.optInt("RetailerId"),
                    "SrId", r.has("User_Id") ? r.optInt("User_Id") : f.optInt("SrId"), "VisitDate", f.optString("VisitDate", ""),
                    "NextVisitDate", f.optString("NextVisitDate", ""), "Pcs", f.optInt("Pcs"), "Amount", f.optDouble("Amount", 0),
                    "Comments", f.optString("Comments", ""), "Ret_Jeweler_Name", r.optString("Ret_Jeweler_Name", ""),
                    "Distributor_Code", dist(r.optInt("DistributorId")).optString("Distributor_Code", ""),
                    "Contact_Name", r.optString("Contact_Name", ""), "City", r.optString("City", ""), "MobileNo", r.optString("MobileNo", ""),
                    "visitFlag", latest.get(f.optInt("RetailerId")) == f.optLong("FollowUpId"), "VisitRating", f.optDouble("VisitRating", 1),
                    "Latitude", f.optString("Latitude", ""), "Longitude", f.optString("Longitude", "")));
        }
        return a.length() == 0 ? env("000", "No Data", "") : ok(a);
    }

    private Map<Integer, Long> latestFollowUps() {
        Map<Integer, Long> m = new HashMap<>();
        for (JSONObject f : rows("followUps")) m.merge(f.optInt("RetailerId"), f.optLong("FollowUpId"), Math::max);
        return m;
    }

    // ------------------------------------------------------------------ commitments and stock

    private JSONObject commitment(int sr, int d) {
        LocalDate t = LocalDate.now();
        return first("commitments", c -> c.optInt("SrId") == sr && c.optInt("DistributorId") == d
                && c.optInt("Month") == t.getMonthValue() && c.optInt("Year") == t.getYear());
    }

    private JSONObject loadCommitment(int id) throws Exception {
        LocalDate t = LocalDate.now();
        JSONArray a = new JSONArray();
        for (JSONObject l : links(id)) {
            int sr = l.optInt("SRId"), d = l.optInt("DistributorId");
            JSONObject tg = first("targets", x -> x.optInt("SRId") == sr && x.optInt("DistributorId") == d
                    && x.optInt("Month") == t.getMonthValue() && x.optInt("Year") == t.getYear());
            if (tg == null || commitment(sr, d) != null) continue;
            JSONObject ds = dist(d);
            a.put(o("SRId", sr, "SrName", userName(sr), "DistributorId", d, "DistributorCode", ds.optString("Distributor_Code"),
                    "DistributorName", ds.optString("Dist_Jeweler_Name"),
                    "Retailer_Figure", tg.optDouble("Retailer_Figure", 0), "Retailer_Target", tg.optDouble("Retailer_Target", 0),
                    "PrimarySale_Figure", tg.optDouble("PrimarySale_Figure", 0), "PrimarySale_Target", tg.optDouble("PrimarySale_Target", 0),
                    "SecondarySale_Figure", tg.optDouble("SecondarySale_Figure", 0), "SecondarySale_Target", tg.optDouble("SecondarySale_Target", 0),
                    "Distributor_Commitment", tg.optInt("Distributor_Commitment", 0), "Call_Commitment", tg.optInt("Call_Commitment", 0)));
        }
        return a.length() == 0 ? env("000", "No Data", "") : ok(a);
    }

    private JSONObject insertCommitment(String data) throws Exception {
        JSONArray a;
        try { a = new JSONArray(data.trim()); } catch (JSONException e) { return env("000", "Invalid commitment data", ""); }
        if (a.length() == 0) return env("000", "No commitment to save", "");
        for (int i = 0; i < a.length(); i++) {
            JSONObject c = a.optJSONObject(i);
            if (c == null || c.optInt("SrId", 0) <= 0 || c.optInt("DistributorId", 0) <= 0)
                return env("000", "SrId and DistributorId are required", "");
        }
        LocalDate t = LocalDate.now();
        for (int i = 0; i < a.length(); i++) {
            JSONObject c = a.getJSONObject(i), row = commitment(c.getInt("SrId"), c.getInt("DistributorId"));
            if (row == null) table("commitments").put(row = new JSONObject());
            row.put("SrId", c.getInt("SrId")).put("DistributorId", c.getInt("DistributorId")).put("Month", t.getMonthValue()).put("Year", t.getYear());
            for (String k : new String[]{"PrimarySale_Commitment", "Retailer_Commitment", "SecondarySale_Commitment", "OrderText"})
                row.put(k, c.optDouble(k, 0));
            row.put("Comments", c.optString("Comments", ""));
            row.put("Distributor_Commitment", c.optInt("Distributor_Commitment", 0));
            row.put("Call_Commitment", c.optInt("Call_Commitment", 0));
            row.put("EntryDateTime", LocalDateTime.now().format(TS));
        }
        return ok("");
    }

    private JSONObject insertStock(String data) throws Exception {
        JSONArray a;
        try { a = new JSONArray(data.trim()); } catch (JSONException e) { return env("000", "Invalid stock data", ""); }
        JSONObject s = a.optJSONObject(0);
        if (s == null) return env("000", "Invalid stock data", "");
        int sr = s.optInt("SrId", 0), d = s.optInt("DistributorId", 0);
        if (first("srDistributors", l -> l.optInt("SRId") == sr && l.optInt("DistributorId") == d) == null)
            return env("000", "Please select an SR and one of its distributors", "");
        JSONArray lines = s.optJSONArray("ListStockDetails");
        if (lines == null || lines.length() == 0) return env("000", "Please add at least one category", "");
        Set<String> seen = new HashSet<>();
        JSONArray clean = new JSONArray();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.optJSONObject(i);
            String cat = l == null ? "" : l.optString("CategoryName", "").trim();
            if (cat.isEmpty()) return env("000", "Category name is missing", "");
            if (!seen.add(cat.toUpperCase(Locale.ROOT))) return env("000", "Category " + cat + " is repeated", "");
            String pcs = l.optString("Pcs", "").trim(), amt = l.optString("Amount", "").trim();
            if (!pcs.matches("\\d+")) return env("000", "Please enter valid Pcs for " + cat, "");
            if (!amt.matches("\\d+(\\.\\d+)?")) return env("000", "Please enter valid Amount for " + cat, "");
            clean.put(o("CategoryName", cat, "Pcs", pcs, "Amount", amt));
        }
        table("stockRecords").put(o("StockRecordId", nextId("stockRecords", "StockRecordId"), "SrId", sr, "DistributorId", d,
                "EntryDateTime", LocalDateTime.now().format(TS), "ListStockDetails", clean));
        return ok("");
    }

    // ------------------------------------------------------------------ PJP

    private JSONObject pjpReport(int id) throws Exception {
        Set<Integer> sc = scope(id);
        int[][] n = new int[2][7];
        for (JSONObject r : rows("retailers")) {
            if (r.optBoolean("IsDelete") || !sc.contains(r.optInt("User_Id"))) continue;
            int d = Arrays.asList(WEEK).indexOf(r.optString("PJPDay"));
            if (d >= 0) n[r.optBoolean("IsFirstWeek") ? 0 : 1][d]++;
        }
        JSONArray a = new JSONArray();
        for (int w = 0; w < 2; w++) {
            JSONObject o = o("WeekDays", w == 0 ? "Working Week-1/3" : "Working Week-2/4");
            for (int d = 0; d < 7; d++) o.put(WEEK[d], n[w][d]);
            a.put(o);
        }
        return ok(a);
    }

    private JSONObject pjpRetailers(Req q) throws Exception {
        Set<Integer> sc = scope(q.num("SrId", 0));
        String day = q.header("PjpDay").trim(), fw = q.header("IsFirstWeek").trim();
        boolean first = fw.equalsIgnoreCase("true") || fw.equals("1");
        JSONArray a = new JSONArray();
        for (JSONObject r : sorted("retailers", "RetailerId")) {
            if (r.optBoolean("IsDelete") || !sc.contains(r.optInt("User_Id")) || !r.optString("PJPDay").equalsIgnoreCase(day)
                    || r.optBoolean("IsFirstWeek") != first) continue;
            int rid = r.optInt("RetailerId"), visits = 0;
            for (JSONObject f : rows("followUps")) if (f.optInt("RetailerId") == rid) visits++;
            JSONObject d = dist(r.optInt("DistributorId"));
            a.put(o("SrName", userName(r.optInt("User_Id")), "SrNo", a.length() + 1, "Dist_Jeweler_Name", d.optString("Dist_Jeweler_Name"),
                    "Distributor_Code", d.optString("Distributor_Code"), "MobileNo", r.optString("MobileNo"), "ASMName", asmName(r.optInt("User_Id")),
                    "Ret_Jeweler_Name", r.optString("Ret_Jeweler_Name"), "Ret_ContactName", r.optString("Contact_Name"),
                    "City", r.optString("City"), "IsFollow", r.optBoolean("IsFollow"), "NoOfVisit", visits));
        }
        return a.length() == 0 ? env("333", "No Data", "") : ok(a);
    }

    // ------------------------------------------------------------------ reports

    private JSONObject counters(Req q) throws Exception {
        int m = q.num("Month", 0), y = q.num("Year", 0);
        if (m < 1 || m > 12 || y < 1900) return env("333", "No Data", "");
        int id = q.num("SrId", 0);
        Set<Integer> sc = scope(id);
        List<JSONObject> ls = links(id);
        if (ls.isEmpty()) return env("333", "No Data", "");
        Set<Integer> dists = new TreeSet<>(), barikiDists = new TreeSet<>();
        int retailers = 0, bariki = 0;
        for (JSONObject l : ls) dists.add(l.optInt("DistributorId"));
        for (JSONObject r : rows("retailers")) {
            if (r.optBoolean("IsDelete") || !sc.contains(r.optInt("User_Id"))) continue;
            retailers++;
            if (r.optBoolean("IsBarikiRetailer")) { bariki++; if (dists.contains(r.optInt("DistributorId"))) barikiDists.add(r.optInt("DistributorId")); }
        }
        int visits = 0, pcs = 0; double amt = 0;
        for (JSONObject f : rows("followUps"))
            if (sc.contains(f.optInt("SrId")) && inMonth(f.optString("VisitDate"), y, m)) { visits++; pcs += f.optInt("Pcs"); amt += f.optDouble("Amount", 0); }
        double primary = 0;
        for (JSONObject l : ls) primary += primarySale(l.optInt("SRId"), l.optInt("DistributorId"), y, m);
        if (visits == 0 && primary == 0) return env("333", "No Data", "");
        YearMonth ym = YearMonth.of(y, m), now = YearMonth.now();
        int days = ym.isBefore(now) ? ym.lengthOfMonth() : ym.equals(now) ? LocalDate.now().getDayOfMonth() : 1;
        JSONArray rows = new JSONArray();
        for (JSONObject l : ls) {
            int sr = l.optInt("SRId"), d = l.optInt("DistributorId"), br = 0, nv = 0, sp = 0; double sv = 0;
            for (JSONObject r : rows("retailers"))
                if (!r.optBoolean("IsDelete") && r.optInt("User_Id") == sr && r.optInt("DistributorId") == d && r.optBoolean("IsBarikiRetailer")) br++;
            for (JSONObject f : rows("followUps")) {
                JSONObject r = retailer(f.optInt("RetailerId"));
                if (f.optInt("SrId") == sr && r != null && r.optInt("DistributorId") == d && inMonth(f.optString("VisitDate"), y, m)) {
                    nv++; sp += f.optInt("Pcs"); sv += f.optDouble("Amount", 0);
                }
            }
            JSONObject ds = dist(d);
            rows.put(o("Distributor_Code", ds.optString("Distributor_Code"), "Contact_Name", ds.optString("Contact_Name"),
                    "Dist_Jeweler_Name", ds.optString("Dist_Jeweler_Name"), "SRName", userName(sr), "ASMName", asmName(sr),
                    "DistributorStateName", stateName(ds.optInt("StateId")), "DistributorCity", ds.optString("City"),
                    "RetailerCount", br, "SaleId", sp, "SaleValue", r2(sv), "PrimarySale", primarySale(sr, d, y, m), "NoOfRetailerVisit", nv));
        }
        JSONObject count = o("DistributorCount", dists.size(), "IsBarikiCountDist", barikiDists.size(), "RetailerCount", retailers,
                "IsBarikiCountRetailer", bariki, "TotalPcs", pcs, "TotalAmount", java.math.BigDecimal.valueOf(r2(amt)).toPlainString(),
                "AvgVisit", (int) Math.round(visits / (double) days));
        return ok(o("DashBoardCountDetails", count, "DashBoardReportDetails", rows));
    }

    private JSONObject visitReport(Req q) throws Exception {
        String from = q.arg("FromDate"), to = q.arg("ToDate");
        if (!from.matches("\\d{8}") || !to.matches("\\d{8}") || from.compareTo(to) > 0) return env("222", "Invalid date range", "");
        Set<Integer> sc = scope(q.num("SrId", 0));
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject f : rows("followUps")) {
            String d = f.optString("VisitDate");
            if (sc.contains(f.optInt("SrId")) && d.length() >= 8 && d.substring(0, 8).compareTo(from) >= 0 && d.substring(0, 8).compareTo(to) <= 0) hits.add(f);
        }
        hits.sort(Comparator.comparing((JSONObject f) -> f.optString("VisitDate")).thenComparing(f -> f.optLong("FollowUpId")).reversed());
        Map<Integer, Integer> perRetailer = new HashMap<>();
        for (JSONObject f : hits) perRetailer.merge(f.optInt("RetailerId"), 1, Integer::sum);
        JSONArray a = new JSONArray();
        for (JSONObject f : hits) {
            JSONObject r = Optional.ofNullable(retailer(f.optInt("RetailerId"))).orElse(new JSONObject()), d = dist(r.optInt("DistributorId"));
            a.put(o("Distributor_Code", d.optString("Distributor_Code", ""), "Dist_Jeweler_Name", d.optString("Dist_Jeweler_Name", ""),
                    "Comments", f.optString("Comments", ""), "Long_VisitDate", f.optString("VisitDate"), "NoOfVisit", perRetailer.get(f.optInt("RetailerId")),
                    "SalePcs", f.optInt("Pcs"), "SaleAmount", f.optDouble("Amount", 0), "Ret_Jeweler_Name", r.optString("Ret_Jeweler_Name", ""),
                    "RetailerContactName", r.optString("Contact_Name", ""), "StateName", stateName(r.optInt("StateId")),
                    "SrName", userName(f.optInt("SrId")), "ASMName", asmName(f.optInt("SrId")), "PJPDay", r.optString("PJPDay", ""),
                    "City", r.optString("City", ""), "VisitRating", f.optDouble("VisitRating", 1)));
        }
        return a.length() == 0 ? env("333", "No Data", "") : ok(a);
    }

    private JSONObject totalListing(Req q) throws Exception {
        Set<Integer> sc = scope(q.num("SrId", 0));
        String city = q.arg("CityName"), day = q.arg("PJPDay"), cls = q.arg("Classification");
        int distId = q.num("DistributorId", -1);
        int br = tri(q.arg("IsBarikiRetailer")), fw = tri(q.arg("IsFirstWeek")), fol = tri(q.arg("IsFollow"));
        JSONArray a = new JSONArray();
        for (JSONObject r : sorted("retailers", "RetailerId")) {
            if (r.optBoolean("IsDelete") || !sc.contains(r.optInt("User_Id"))) continue;
            if (!city.isEmpty() && !r.optString("City").equalsIgnoreCase(city)) continue;
            if (distId > 0 && r.optInt("DistributorId") != distId) continue;
            if (!day.isEmpty() && !r.optString("PJPDay").equalsIgnoreCase(day)) continue;
            if (!cls.isEmpty() && !r.optString("Classification").equalsIgnoreCase(cls)) continue;
            if (br >= 0 && r.optBoolean("IsBarikiRetailer") != (br == 1)) continue;
            if (fw >= 0 && r.optBoolean("IsFirstWeek") != (fw == 1)) continue;
            if (fol >= 0 && r.optBoolean("IsFollow") != (fol == 1)) continue;
            JSONObject d = dist(r.optInt("DistributorId"));
            String addr = (r.optString("Address1") + ", " + r.optString("Address2")).replaceAll("^, |, $", "").trim();
            a.put(o("Distributor_Code", d.optString("Distributor_Code", ""), "DistributorName", d.optString("Contact_Name", ""),
                    "Dist_Jeweler_Name", d.optString("Dist_Jeweler_Name", ""), "jewellers", r.optString("Ret_Jeweler_Name"),
                    "StateName", stateName(r.optInt("StateId")), "City", r.optString("City"), "SrName", userName(r.optInt("User_Id")),
                    "RetailerEmail", r.optString("Email"), "WorkDays", (r.optBoolean("IsFirstWeek") ? "Week 1/3 - " : "Week 2/4 - ") + r.optString("PJPDay"),
                    "PersonName", r.optString("Contact_Name"), "Classification", r.optString("Classification"), "ContactNo", r.optString("MobileNo"),
                    "Pincode", r.optString("Pincode"), "Address", addr, "IsFollow", r.optBoolean("IsFollow"),
                    "IsBarikiRetailer", r.optBoolean("IsBarikiRetailer")));
        }
        return a.length() == 0 ? env("333", "No Data", "") : ok(a);
    }

    /** 1 / 0 / -1 (no filter); also accepts true/false. */
    private static int tri(String v) {
        if (v.equalsIgnoreCase("true") || v.equals("1")) return 1;
        if (v.equalsIgnoreCase("false") || v.equals("0")) return 0;
        return -1;
    }

    private JSONObject filter(int id) throws Exception {
        Set<Integer> sc = scope(id);
        Set<String> cities = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (JSONObject r : rows("retailers"))
            if (!r.optBoolean("IsDelete") && sc.contains(r.optInt("User_Id")) && !r.optString("City").trim().isEmpty()) cities.add(r.optString("City").trim());
        JSONArray ca = new JSONArray(), da = new JSONArray(), sa = new JSONArray();
        for (String c : cities) ca.put(o("City", c));
        Set<Integer> seen = new HashSet<>();
        for (JSONObject l : links(id)) {
            if (!seen.add(l.optInt("DistributorId"))) continue;
            JSONObject d = dist(l.optInt("DistributorId"));
            da.put(o("DistributorId", l.optInt("DistributorId"), "Distributor_Code", d.optString("Distributor_Code"),
                    "Dist_Jeweler_Name", d.optString("Dist_Jeweler_Name"), "SRId", l.optInt("SRId")));
        }
        for (JSONObject u : rows("users"))
            if (sc.contains(u.optInt("User_Id")) && u.optInt("User_Type") != 1)
                sa.put(o("Name", u.optString("Name"), "User_Id", u.optInt("User_Id"), "User_Code", u.optString("User_Code")));
        if (ca.length() + da.length() + sa.length() == 0) return env("000", "No Data", "");
        return ok(o("RetailerCity", ca, "DistributorDetails", da, "SrDetails", sa));
    }

    private JSONObject yearlySale(Req q) throws Exception {
        int y = q.num("Year", 0);
        if (y < 1900) return env("000", "Please select a valid year", "");
        Set<Integer> sc = scope(q.num("SrId", 0));
        int[] pcs = new int[12]; double[] amt = new double[12];
        for (JSONObject f : rows("followUps")) {
            int[] ym = ym(f.optString("VisitDate"));
            if (ym != null && ym[0] == y && sc.contains(f.optInt("SrId"))) { pcs[ym[1] - 1] += f.optInt("Pcs"); amt[ym[1] - 1] += f.optDouble("Amount", 0); }
        }
        JSONArray a = new JSONArray();
        for (int i = 0; i < 12; i++) a.put(o("Month", MONTHS[i], "SoldPcs", pcs[i], "SaleValue", r2(amt[i])));
        return ok(a);
    }

    private JSONObject yearlyBariki(Req q) throws Exception {
        int y = q.num("Year", 0);
        Set<Integer> sc = scope(q.num("SrId", 0));
        JSONArray a = new JSONArray();
        for (JSONObject r : sorted("retailers", "RetailerId")) {
            if (r.optBoolean("IsDelete") || !r.optBoolean("IsBarikiRetailer") || !sc.contains(r.optInt("User_Id"))) continue;
            double[] amt = new double[12];
            for (JSONObject f : rows("followUps")) {
                int[] ym = ym(f.optString("VisitDate"));
                if (ym != null && ym[0] == y && f.optInt("RetailerId") == r.optInt("RetailerId")) amt[ym[1] - 1] += f.optDouble("Amount", 0);
            }
            JSONObject d = dist(r.optInt("DistributorId"));
            JSONObject o = o("Srname", userName(r.optInt("User_Id")), "Dist_Jeweler_Name", d.optString("Dist_Jeweler_Name", ""),
                    "Distributor_Code", d.optString("Distributor_Code", ""), "Ret_Jeweler_Name", r.optString("Ret_Jeweler_Name"));
            for (int i = 0; i < 12; i++) o.put(MONTHS[i], r2(amt[i]));
            a.put(o);
        }
        return a.length() == 0 || y < 1900 ? env("333", "No Data", "") : ok(a);
    }

    // ------------------------------------------------------------------ store helpers

    private JSONArray table(String t) throws JSONException {
        JSONArray a = db.optJSONArray(t);
        if (a == null) db.put(t, a = new JSONArray());
        return a;
    }

    private List<JSONObject> rows(String t) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = db.optJSONArray(t);
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) l.add(a.optJSONObject(i));
        return l;
    }

    private List<JSONObject> sorted(String t, String key) {
        List<JSONObject> l = rows(t);
        l.sort(Comparator.comparingLong(r -> r.optLong(key)));
        return l;
    }

    private JSONObject first(String t, java.util.function.Predicate<JSONObject> p) {
        for (JSONObject r : rows(t)) if (p.test(r)) return r;
        return null;
    }

    private long nextId(String t, String key) {
        long m = 0;
        for (JSONObject r : rows(t)) m = Math.max(m, r.optLong(key));
        return m + 1;
    }

    private JSONObject user(int id) { return first("users", u -> u.optInt("User_Id") == id); }
    private String userName(int id) { JSONObject u = user(id); return u == null ? "" : u.optString("Name"); }
    private String asmName(int sr) { JSONObject u = user(sr); return u == null ? "" : u.optInt("User_Type") == 1 ? u.optString("Name") : userName(u.optInt("ParentASMId")); }
    private JSONObject retailer(int id) { return first("retailers", r -> r.optInt("RetailerId") == id); }
    private JSONObject dist(int id) { return Optional.ofNullable(first("distributors", d -> d.optInt("DistributorId") == id)).orElse(new JSONObject()); }
    private String stateName(int id) { JSONObject s = first("states", x -> x.optInt("StateId") == id); return s == null ? "" : s.optString("StateName"); }

    /** An ASM sees its SRs and itself; anyone else only itself. */
    private Set<Integer> scope(int id) {
        Set<Integer> s = new LinkedHashSet<>();
        s.add(id);
        JSONObject u = user(id);
        if (u != null && u.optInt("User_Type") == 1)
            for (JSONObject x : rows("users")) if (x.optInt("ParentASMId") == id) s.add(x.optInt("User_Id"));
        return s;
    }

    /** SR-distributor links in scope: the rows of GetDistributorDetails. */
    private List<JSONObject> links(int id) {
        Set<Integer> sc = scope(id);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : rows("srDistributors")) if (sc.contains(x.optInt("SRId"))) l.add(x);
        l.sort(Comparator.comparingInt((JSONObject x) -> x.optInt("SRId")).thenComparingInt(x -> x.optInt("DistributorId")));
        return l;
    }

    private double primarySale(int sr, int d, int y, int m) {
        double s = 0;
        for (JSONObject p : rows("primarySales"))
            if (p.optInt("SRId") == sr && (d < 0 || p.optInt("DistributorId") == d) && p.optInt("Year") == y && p.optInt("Month") == m)
                s += p.optDouble("Amount", 0);
        return r2(s);
    }

    // ------------------------------------------------------------------ small utilities

    static JSONObject o(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return o;
    }

    static JSONObject env(String code, String status, Object data) {
        try { return o("ResponseCode", code, "ResponseStatus", status, "ResponseData", data); }
        catch (JSONException e) { throw new IllegalStateException(e); }
    }

    static JSONObject ok(Object data) { return env("111", "Success", data); }

    static JSONArray arr(String s) throws JSONException { return s == null || s.trim().isEmpty() ? new JSONArray() : new JSONArray(s.trim()); }

    static double r2(double v) { return Math.round(v * 100) / 100.0; }

    static String orNow(String ts) { return ts == null || ts.trim().isEmpty() ? LocalDateTime.now().format(TS) : ts.trim(); }

    /** {year, month} of a yyyyMMdd... text, or null. */
    static int[] ym(String ts) {
        if (ts == null || ts.length() < 6 || !ts.substring(0, 6).matches("\\d{6}")) return null;
        return new int[]{Integer.parseInt(ts.substring(0, 4)), Integer.parseInt(ts.substring(4, 6))};
    }

    static boolean inMonth(String ts, int y, int m) { int[] a = ym(ts); return a != null && a[0] == y && a[1] == m; }

    // ------------------------------------------------------------------ seed loading

    /** Turns relative seed dates into yyyyMMddHHmmss / Month+Year and fills derived fields. */
    static JSONObject prepare(JSONObject db) throws JSONException {
        for (String t : new String[]{"users", "countries", "states", "distributors", "srDistributors", "retailers", "followUps",
                "targets", "commitments", "primarySales", "stockRecords", "packages"})
            if (db.optJSONArray(t) == null) db.put(t, new JSONArray());
        if (db.optJSONObject("retailerImages") == null) db.put("retailerImages", new JSONObject());
        LocalDateTime now = LocalDateTime.now().withNano(0);
        Map<Integer, String> nextVisit = new HashMap<>();
        JSONArray rs = db.getJSONArray("retailers");
        for (int i = 0; i < rs.length(); i++) {
            JSONObject r = rs.getJSONObject(i);
            for (String k : new String[]{"CreatedDateTime", "UpdateDateTime", "BirthDate", "AnniversaryDate"}) r.put(k, when(r.optString(k, ""), now));
            if (!r.has("LastUpdateId")) r.put("LastUpdateId", r.optInt("RetailerId"));
            if (r.optString("UniqueId", "").isEmpty()) r.put("UniqueId", UUID.randomUUID().toString().replace("-", ""));
            if (r.has("NextVisit")) nextVisit.put(r.optInt("RetailerId"), when((String) r.remove("NextVisit"), now));
        }
        JSONArray fs = db.getJSONArray("followUps");
        List<JSONObject> fresh = new ArrayList<>();
        long max = 0;
        for (int i = 0; i < fs.length(); i++) {
            JSONObject f = fs.getJSONObject(i);
            String vd = when(f.optString("VisitDate", "d0"), now);
            f.put("VisitDate", vd);
            f.put("EntryDateTime", f.has("EntryDateTime") ? when(f.getString("EntryDateTime"), now) : vd);
            f.put("NextVisitDate", f.has("NextVisitDate") ? when(f.getString("NextVisitDate"), now)
                    : LocalDateTime.parse(vd, TS).plusDays(15).format(TS));
            JSONObject r = null;
            for (int j = 0; j < rs.length(); j++) if (rs.getJSONObject(j).optInt("RetailerId") == f.optInt("RetailerId")) r = rs.getJSONObject(j);
            if (!f.has("SrId") && r != null) f.put("SrId", r.optInt("User_Id"));
            if (!f.has("EntryBy")) {
                String by = "";
                JSONArray us = db.getJSONArray("users");
                for (int j = 0; j < us.length(); j++) if (us.getJSONObject(j).optInt("User_Id") == f.optInt("SrId")) by = us.getJSONObject(j).optString("Name");
                f.put("EntryBy", by);
            }
            for (String k : new String[]{"Comments", "Latitude", "Longitude"}) if (!f.has(k)) f.put(k, "");
            if (!f.has("DeviceType")) f.put("DeviceType", "A");
            if (!f.has("VisitRating")) f.put("VisitRating", 1);
            if (f.has("FollowUpId")) max = Math.max(max, f.optLong("FollowUpId")); else fresh.add(f);
        }
        fresh.sort(Comparator.comparing((JSONObject f) -> f.optString("VisitDate")));
        for (JSONObject f : fresh) f.put("FollowUpId", ++max);
        Map<Integer, JSONObject> latest = new HashMap<>();
        for (int i = 0; i < fs.length(); i++) {
            JSONObject f = fs.getJSONObject(i), cur = latest.get(f.optInt("RetailerId"));
            if (cur == null || cur.optLong("FollowUpId") < f.optLong("FollowUpId")) latest.put(f.optInt("RetailerId"), f);
        }
        for (Map.Entry<Integer, String> e : nextVisit.entrySet())
            if (latest.containsKey(e.getKey())) latest.get(e.getKey()).put("NextVisitDate", e.getValue());
        for (String t : new String[]{"targets", "commitments", "primarySales"}) {
            JSONArray a = db.getJSONArray(t);
            for (int i = 0; i < a.length(); i++) {
                JSONObject r = a.getJSONObject(i);
                if (r.has("MonthOffset")) {
                    YearMonth ym = YearMonth.from(now).plusMonths(r.optInt("MonthOffset"));
                    r.remove("MonthOffset");
                    r.put("Month", ym.getMonthValue()).put("Year", ym.getYear());
                }
                if (t.equals("commitments") && !r.has("EntryDateTime")) r.put("EntryDateTime", now.format(TS));
            }
        }
        return db;
    }

    /** "d-5", "d+3 09:00", "m-2/14", "m0/1 11:00" relative to now; anything else is kept as is. */
    static String when(String spec, LocalDateTime now) {
        Matcher m = SPEC.matcher(spec == null ? "" : spec.trim());
        if (!m.matches()) return spec == null ? "" : spec;
        int n = Integer.parseInt(m.group(2).replace("+", ""));
        LocalTime time = m.group(4) == null ? LocalTime.of(10, 0) : LocalTime.of(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)));
        LocalDate day;
        if (m.group(1).equals("d")) day = now.toLocalDate().plusDays(n);
        else {
            YearMonth ym = YearMonth.from(now).plusMonths(n);
            int d = m.group(3) == null ? 1 : Integer.parseInt(m.group(3));
            day = ym.atDay(Math.max(1, Math.min(d, ym.lengthOfMonth())));
        }
        LocalDateTime t = day.atTime(time);
        if (n <= 0 && t.isAfter(now)) t = now;
        return t.format(TS);
    }
}
