// A small working stand-in for the app's back end, which cannot be had. It answers the paths the
// app's Retrofit service interfaces name (/classes/com.renbevan.mobile.<package>.<Action>, and the
// train location's /api/getTrainLatLng.do) with
// JSON computed from the query and from its own small data (stubs/server/data, plus the app's
// src/main/assets/stations.csv), and serves tiny pages under /web/. Data files are read relative
// to the current directory (the project root) or to the system property stub.root.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String PREFIX = "/classes/com.renbevan.mobile.";
    // Generic failure code for requests the server cannot take (bad input, wrong login).
    static final String ERR = "ERR000000";
    // The actions the app sends by POST, their personal fields in the body.
    static final Set<String> POSTED = Set.of("nonMember.NonMemTicket", "myTicket.TicketListBase");

    // Session keys (the Key query param) that have logged in, with their member, and the wait
    // codes handed out.
    private static final Map<String, Member> sessions = new ConcurrentHashMap<>();
    private static final Set<String> waitCodes = ConcurrentHashMap.newKeySet();
    private static final SecureRandom random = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Trains trains;
    private final Tickets tickets;
    private final List<Member> members;

    static class Member {
        String no, pw, name, phone, email, birth;
    }

    private StubServer(int port) throws IOException {
        trains = new Trains();
        members = GSON.fromJson(Files.readString(data("members.json")), new TypeToken<List<Member>>() {}.getType());
        tickets = new Tickets(this, trains);
        http = HttpServer.create(new InetSocketAddress(port), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on the given port (0 = a free port). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8480);
        System.out.println("Stub server running at http://127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }

    static Path root() {
        return Paths.get(System.getProperty("stub.root", "."));
    }

    static Path data(String name) {
        return root().resolve("stubs/server/data").resolve(name);
    }

    /** True when the session key has logged in; later endpoints answer needLogin() otherwise. */
    public static boolean isLoggedIn(String key) {
        return key != null && sessions.containsKey(key);
    }

    /** The member logged in with the session key, or null. */
    public static Member member(String key) {
        return key == null ? null : sessions.get(key);
    }

    /** The member number logged in under the session key, or null. */
    public static String memberOf(String key) {
        Member member = member(key);
        return member == null ? null : member.no;
    }

    /** The member's name, or null. */
    String memberName(String no) {
        for (Member member : members) {
            if (member.no.equals(no)) {
                return member.name;
            }
        }
        return null;
    }

    public static Map<String, Object> needLogin() {
        return fail("P058", "로그인이 필요합니다.");
    }

    /** True when the code was handed out by common.RsvWait. */
    public static boolean isWaitCode(String code) {
        return code != null && waitCodes.contains(code);
    }

    static Map<String, Object> ok(String msgCd, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("strResult", "SUCC");
        m.put("h_msg_cd", msgCd);
        m.put("h_msg_txt", msg);
        return m;
    }

    static Map<String, Object> fail(String msgCd, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("strResult", "FAIL");
        m.put("h_msg_cd", msgCd);
        m.put("h_msg_txt", msg);
        return m;
    }

    private Map<String, Object> answer(String action, Map<String, String> q) {
        switch (action) {
            case "seatMovie.RsvInquiry":
            case "seatMovie.RsvProductInquiry":
                return trains.inquiry(q);
            case "trainsInfo.TimeInfo":
                return trains.timeInfo(q, LocalDateTime.now());
            case "trainsInfo.TrainSchedule":
                return trains.trainSchedule(q, LocalDateTime.now());
            case "/api/getTrainLatLng.do":
                return trains.location(q, LocalDateTime.now());
            case "common.RsvWait":
                return rsvWait();
            case "common.CommonCode":
                return commonCode(q);
            case "login.Login":
                return login(q);
            case "login.MemberCert":
                return memberCert(q);
            case "research.ReservationCarList":
            case "research.ReservationSeatList":
                return Seats.answer(action, q, trains);
            case "certification.MemberReservation":
            case "nonMember.NonMemTicket":
            case "certification.DefferedCert":
            case "reservation.RsvDetailView":
            case "selTicket.SelTicketSucc":
            case "addService.ExtraProductReturn":
            case "myTicket.ChangeTicket":
                return Reservations.answer(action, q, trains);
            case "payment.RsvPayment":
            case "payment.CartPayment":
            case "payment.PassPayment":
            case "payment.CommPayment":
                return Payments.answer(q);
            case "myTicket.TicketListBase":
            case "refund.TicketDetail":
            case "reservationCancel.RsvCancel":
            case "reservationCancel.RsvCancelCheck":
            case "refund.TicketRefund":
            case "ticket.Weather":
            case "certification.TicketRsvInquiry":
            case "giftInfo.TicketPresent":
                return tickets.answer(action, q);
            case "pass.DiscountMenu":
            case "pass.EnableDate":
            case "pass.PassReservation":
            case "pass.CommRsvInquiry":
            case "pass.CommReservation":
                return Passes.answer(action, q, trains);
            default:
                return null;
        }
    }

    private Map<String, Object> rsvWait() {
        String code = String.format("%016X", random.nextLong());
        waitCodes.add(code);
        Map<String, Object> m = ok("IRG000000", "정상 처리되었습니다.");
        m.put("mutMrkVrfCd", code);
        return m;
    }

    /** The common codes asked (codeList, comma-separated), each under the last part of its name. */
    private Map<String, Object> commonCode(Map<String, String> q) {
        Map<String, Object> m = ok("IRG000000", "정상적으로 조회되었습니다.");
        for (String code : q.getOrDefault("codeList", "").split(",")) {
            if (!trains.codes.containsKey(code)) {
                return fail(ERR, "없는 공통코드입니다: " + code);
            }
            m.put(code.substring(code.lastIndexOf('.') + 1), trains.codes.get(code));
        }
        return m;
    }

    private Map<String, Object> login(Map<String, String> q) {
        for (Member member : members) {
            if (member.no.equals(q.get("txtMemberNo")) && member.pw.equals(q.get("txtPwd"))) {
                if (q.get("Key") != null) {
                    sessions.put(q.get("Key"), member);
                }
                Map<String, Object> m = ok("IRZ000001", "로그인 되었습니다.");
                m.put("strMbCrdNo", member.no);
                m.put("strCustNm", member.name);
                m.put("strCpNo", member.phone);
                m.put("strBirthDt", member.birth);
                return m;
            }
        }
        return fail(ERR, "회원번호 또는 비밀번호가 올바르지 않습니다.");
    }

    /**
     * A ticket's recipient: the member of the name given and of the member number (acept "1"),
     * e-mail ("2") or phone ("3", digits only), with the member number as customer number.
     */
    private Map<String, Object> memberCert(Map<String, String> q) {
        String acept = q.getOrDefault("acept", "");
        for (Member member : members) {
            boolean found = acept.equals("1") ? member.no.equals(q.get("memNum"))
                    : acept.equals("2") ? member.email.equalsIgnoreCase(q.getOrDefault("txtEmailNo", ""))
                    : acept.equals("3") && member.phone.replaceAll("[^0-9]", "").equals(q.getOrDefault("txtCpNo", "").replaceAll("[^0-9]", ""));
            if (found && member.name.equals(q.get("txtAcptPsNm"))) {
                Map<String, Object> m = ok("IRG000000", "회원 정보가 확인되었습니다.");
                m.put("strCustNo", member.no);
                return m;
            }
        }
        return fail(ERR, "입력하신 정보와 일치하는 회원이 없습니다.");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/web/") && path.length() > 5) {
                String title = path.substring(path.lastIndexOf('/') + 1)
                        .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                send(ex, 200, "text/html; charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + title + "</title></head><body>" + title + "</body></html>");
                return;
            }
            String action = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path;
            // The calls that carry a non-member's name, phone and password take them in a form
            // body, and only by POST.
            boolean post = "POST".equals(ex.getRequestMethod());
            if (!post && POSTED.contains(action)) {
                send(ex, 405, "text/plain; charset=UTF-8", "Method not allowed: " + path);
                return;
            }
            String raw = ex.getRequestURI().getRawQuery();
            if (post) {
                String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                raw = raw == null ? form : raw + "&" + form;
            }
            Map<String, Object> body = answer(action, query(raw));
            if (body == null) {
                send(ex, 404, "text/plain; charset=UTF-8", "Not found: " + path);
            } else {
                send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(body));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=UTF-8", GSON.toJson(fail(ERR, "서버 오류가 발생하였습니다.")));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                q.putIfAbsent(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return q;
    }
}
