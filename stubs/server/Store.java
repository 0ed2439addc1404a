// Stand-in for the app's own server (the real one cannot be had): its in-memory state, seeded
// from stubs/server/data.json, and the shapes the app's beans read (Gson: JSON key = field name).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class Store {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // Seeded lists (records are JSON objects in the shape of the app's beans; "_" keys are internal).
    final List<JsonObject> students, packageTypes, ranks, teachers, trainerOffers, classOffers,
            purchases, bookings, collections, cardCodes, cards, banners, guidePhotos, hotKeywords,
            callcenter, reviews, spectrumTypes, spectrums;
    // Made while running.
    final List<JsonObject> slots = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    /** token -> student id. */
    final Map<String, String> sessions = new HashMap<>();
    /** "phone|type" -> verify code. */
    final Map<String, String> codes = new HashMap<>();
    /** lesson time id -> comma-joined score picture URLs. */
    final Map<Integer, String> musicscores = new HashMap<>();
    final Random random = new Random();
    private final Set<LocalDate> slotDays = new HashSet<>();
    private int nextSlot = 1;

    static Store load() throws IOException {
        String file = System.getProperty("harp.server.data", "stubs/server/data.json");
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(in).getAsJsonObject());
        }
    }

    private Store(JsonObject root) {
        students = list(root, "students");
        packageTypes = list(root, "packageTypes");
        ranks = list(root, "ranks");
        teachers = list(root, "teachers");
        trainerOffers = list(root, "trainerOffers");
        classOffers = list(root, "classOffers");
        purchases = list(root, "purchases");
        bookings = new ArrayList<>();
        collections = list(root, "collections");
        cardCodes = list(root, "cardCodes");
        cards = list(root, "cards");
        banners = list(root, "banners");
        guidePhotos = list(root, "guidePhotos");
        hotKeywords = list(root, "hotKeywords");
        callcenter = list(root, "callcenter");
        reviews = list(root, "reviews");
        spectrumTypes = list(root, "spectrumTypes");
        spectrums = list(root, "spectrums");
        for (JsonObject p : purchases) {
            describePurchase(p);
        }
        ensureSlots();
        for (JsonObject b : list(root, "bookings")) {
            seedBooking(b);
        }
    }

    // ------------------------------------------------------------------ JSON helpers

    private static List<JsonObject> list(JsonObject root, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = root.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsJsonObject());
            }
        }
        return out;
    }

    static String getString(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double getDouble(JsonObject o, String k) {
        try {
            return Double.parseDouble(getString(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int getInt(JsonObject o, String k) {
        return (int) getDouble(o, k);
    }

    static JsonObject byId(List<JsonObject> l, Object id) {
        for (JsonObject o : l) {
            if (getString(o, "id").equals(String.valueOf(id))) {
                return o;
            }
        }
        return null;
    }

    static int nextId(List<JsonObject> l) {
        int max = 0;
        for (JsonObject o : l) {
            max = Math.max(max, getInt(o, "id"));
        }
        return max + 1;
    }

    /** The records of this list belonging to the student ("studentid"). */
    static List<JsonObject> of(List<JsonObject> l, JsonObject student) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) {
            if (getString(o, "studentid").equals(getString(student, "id"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** "1,2" -> {1, 2}; bad pieces are skipped. */
    static Set<Integer> ints(String csv) {
        Set<Integer> out = new LinkedHashSet<>();
        for (String piece : csv.split("[,#\\s]+")) {
            try {
                out.add(Integer.parseInt(piece.trim()));
            } catch (NumberFormatException ignored) {
                // not a number
            }
        }
        return out;
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    static String today() {
        return LocalDate.now().format(DAY);
    }

    // ------------------------------------------------------------------ students and sessions

    JsonObject studentBySession(String token, String userid) {
        String id = sessions.get(token);
        return id != null && id.equals(userid) ? byId(students, id) : null;
    }

    JsonObject studentByPhone(String phone) {
        for (JsonObject st : students) {
            if (getString(st, "moblie").equals(phone)) {
                return st;
            }
        }
        return null;
    }

    JsonObject newStudent(String phone) {
        JsonObject st = new JsonObject();
        String id = String.valueOf(nextId(students));
        st.addProperty("id", id);
        st.addProperty("moblie", phone);
        st.addProperty("_password", "");
        st.addProperty("nickName", "学员" + phone.substring(Math.max(0, phone.length() - 4)));
        st.addProperty("sex", "2");
        st.addProperty("txusername", "stu_" + phone);
        st.addProperty("txpassword", "txpwd_" + id);
        st.addProperty("integral", 0);
        st.addProperty("kecinum", 0);
        st.addProperty("zkknum", 0);
        for (String k : new String[]{"birthday", "province", "city", "areas", "leantime", "textbook"}) {
            st.addProperty(k, "");
        }
        st.addProperty("headurl", "files/avatar/student_" + id + ".png");
        st.addProperty("createdtime", now());
        st.addProperty("hasExp", "2");
        students.add(st);
        return st;
    }

    String login(JsonObject student) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, getString(student, "id"));
        return token;
    }

    /** The User bean: the record plus the session token and the lessons left in all packages. */
    JsonObject userOut(JsonObject student, String token) {
        JsonObject o = student.deepCopy();
        o.addProperty("token", token);
        int left = 0;
        for (JsonObject p : of(purchases, student)) {
            left += Math.max(0, getInt(p, "kcsum") - getInt(p, "kcyong"));
        }
        o.addProperty("kecinum", left);
        return o;
    }

    String newCode(String phone, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + type, code);
        return code;
    }

    /** True (and the code is used up) when it is the code last made for (phone, type). */
    boolean useCode(String phone, int type, String code) {
        String key = phone + "|" + type;
        if (!code.isEmpty() && code.equals(codes.get(key))) {
            codes.remove(key);
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ teachers

    static Set<Integer> instruments(JsonObject teacher) {
        return ints(getString(teacher, "instruments"));
    }

    boolean collected(JsonObject student, int teacherId) {
        for (JsonObject c : collections) {
            if (student != null && getString(c, "studentid").equals(getString(student, "id")) && getInt(c, "teacherid") == teacherId) {
                return true;
            }
        }
        return false;
    }

    /** The Teacher bean, with iscollection for this student (may be null) and the instrument icons. */
    JsonObject teacherOut(JsonObject t, JsonObject student) {
        JsonObject o = t.deepCopy();
        o.addProperty("teacherid", getInt(t, "id"));
        o.addProperty("iscollection", collected(student, getInt(t, "id")) ? 1 : 0);
        JsonArray types = new JsonArray();
        for (int id : instruments(t)) {
            JsonObject type = byId(packageTypes, id);
            if (type != null) {
                JsonObject icon = new JsonObject();
                icon.addProperty("iconimg", getString(type, "iconimg"));
                types.add(icon);
            }
        }
        o.add("setmealtypelist", types);
        for (String k : new String[]{"teaphotolist", "prizepilist"}) {
            if (!o.has(k)) {
                o.add(k, new JsonArray());
            }
        }
        return o;
    }

    // ------------------------------------------------------------------ free half-hour slots

    /** Makes the teachers' slots for today .. today+6 (once per day), from "_weekdays" and "_hours". */
    void ensureSlots() {
        LocalDate today = LocalDate.now();
        for (int i = 0; i < 7; i++) {
            LocalDate day = today.plusDays(i);
            if (!slotDays.add(day)) {
                continue;
            }
            for (JsonObject t : teachers) {
                if (!worksOn(t, day.getDayOfWeek().getValue())) {
                    continue;
                }
                for (double h = 9; h <= 21.5; h += 0.5) {
                    if (worksAt(t, h)) {
                        addSlot(getInt(t, "id"), day, h, false);
                    }
                }
            }
        }
    }

    private static boolean worksOn(JsonObject t, int weekday) {
        JsonElement days = t.get("_weekdays");
        if (days == null) {
            return true;
        }
        for (JsonElement d : days.getAsJsonArray()) {
            if (d.getAsInt() == weekday) {
                return true;
            }
        }
        return false;
    }

    private static boolean worksAt(JsonObject t, double hour) {
        JsonElement ranges = t.get("_hours");
        if (ranges == null) {
            return true;
        }
        for (JsonElement r : ranges.getAsJsonArray()) {
            JsonArray a = r.getAsJsonArray();
            if (hour >= a.get(0).getAsDouble() && hour <= a.get(1).getAsDouble()) {
                return true;
            }
        }
        return false;
    }

    private JsonObject addSlot(int teacherId, LocalDate day, double hour, boolean taken) {
        JsonObject slot = new JsonObject();
        slot.addProperty("id", nextSlot++);
        slot.addProperty("teacherid", teacherId);
        slot.addProperty("classdate", day.format(DAY));
        slot.addProperty("classtime", hour);
        slot.addProperty("_taken", taken);
        slots.add(slot);
        return slot;
    }

    static LocalDateTime start(String date, double hour) {
        return LocalDate.parse(date, DAY).atTime((int) hour, hour % 1 == 0 ? 0 : 30);
    }

    static LocalDateTime start(JsonObject slot) {
        return start(getString(slot, "classdate"), getDouble(slot, "classtime"));
    }

    /** Free and at least 4 hours ahead (the app's booking rule). */
    static boolean bookable(JsonObject slot) {
        return !slot.get("_taken").getAsBoolean() && !start(slot).isBefore(LocalDateTime.now().plusHours(4));
    }

    List<JsonObject> freeSlots(int teacherId) {
        ensureSlots();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject slot : slots) {
            if (getInt(slot, "teacherid") == teacherId && bookable(slot)) {
                out.add(slot);
            }
        }
        out.sort(Comparator.comparing(Store::start));
        return out;
    }

    private JsonObject findSlot(int teacherId, LocalDate day, double hour) {
        for (JsonObject slot : slots) {
            if (getInt(slot, "teacherid") == teacherId && getString(slot, "classdate").equals(day.format(DAY))
                    && getDouble(slot, "classtime") == hour) {
                return slot;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ offers and bought packages

    /** A trainer offer (PackageInfo) or a group-class offer (Info45) by id. */
    JsonObject offer(int id) {
        JsonObject o = byId(trainerOffers, id);
        return o != null ? o : byId(classOffers, id);
    }

    static int minutes(int timetype) {
        switch (timetype) {
            case 1: return 25;
            case 2: return 50;
            case 3: return 45;
            case 4: return 90;
            default: return 0;
        }
    }

    /** Copies what a bought package shows from its offer into the package record. */
    private void describePurchase(JsonObject p) {
        JsonObject offer = offer(getInt(p, "offer"));
        if (offer == null) {
            return;
        }
        boolean trainer = trainerOffers.contains(offer);
        p.addProperty("typeid", getInt(offer, "typeid"));
        p.addProperty("timetype", getInt(offer, "timetype"));
        p.addProperty("partnertype", trainer ? "1" : "2");
        p.addProperty("description", getString(offer, "description"));
        p.addProperty("signurl", getString(offer, "signurl"));
        p.addProperty("classname", getString(offer, "classname"));
        p.addProperty("price", getString(offer, "price"));
    }

    /** A bought package as StudayPackageBean. */
    JsonObject packageOut(JsonObject p) {
        JsonObject type = byId(packageTypes, getInt(p, "typeid"));
        JsonObject o = new JsonObject();
        o.addProperty("id", getInt(p, "id"));
        o.addProperty("orderno", getString(p, "orderno"));
        o.addProperty("smtypename", p.has("smtypename") ? getString(p, "smtypename") : getString(type, "smtypename"));
        o.addProperty("partnertype", getString(p, "partnertype"));
        o.addProperty("description", getString(p, "description"));
        o.addProperty("paytime", getString(p, "paytime"));
        o.addProperty("upclasstime", minutes(getInt(p, "timetype")) + "分钟");
        o.addProperty("kcsum", getInt(p, "kcsum"));
        o.addProperty("kcyong", getInt(p, "kcyong"));
        o.addProperty("instruments", getInt(p, "typeid"));
        o.addProperty("setmealid", getInt(p, "offer"));
        o.addProperty("setmealtypeid", getInt(p, "typeid"));
        o.addProperty("timetype", getInt(p, "timetype"));
        o.addProperty("smallImg", getString(type, "smallImg"));
        o.addProperty("bigImg", getString(type, "bigImg"));
        o.addProperty("iconimg", getString(type, "iconimg"));
        o.addProperty("termdate", getString(p, "termdate"));
        o.addProperty("createdtime", getString(p, "paytime"));
        o.addProperty("updatedtime", getString(p, "paytime"));
        return o;
    }

    /** A bought package as the order list's ClassesInfo (com.norrerix.harp.bean). */
    JsonObject orderOut(JsonObject p) {
        JsonObject type = byId(packageTypes, getInt(p, "typeid"));
        JsonObject o = new JsonObject();
        o.addProperty("id", getInt(p, "id"));
        o.addProperty("orderNo", getString(p, "orderno"));
        o.addProperty("smealid", getInt(p, "offer"));
        o.addProperty("signurl", getString(p, "signurl"));
        o.addProperty("timetype", getInt(p, "timetype"));
        o.addProperty("partnertype", getInt(p, "partnertype"));
        o.addProperty("smtypename", p.has("smtypename") ? getString(p, "smtypename") : getString(type, "smtypename"));
        o.addProperty("classname", getString(p, "classname"));
        o.addProperty("kcsum", getInt(p, "kcsum"));
        o.addProperty("kcyong", getInt(p, "kcyong"));
        o.addProperty("buytime", getString(p, "paytime"));
        o.addProperty("paytime", getString(p, "paytime"));
        o.addProperty("orderstate", 2);
        o.addProperty("paytype", getInt(p, "paytype"));
        o.addProperty("ordermoney", getString(p, "price"));
        o.addProperty("privilegemoney", "0.00");
        o.addProperty("realitymoney", getString(p, "price"));
        o.addProperty("studentid", getInt(p, "studentid"));
        return o;
    }

    /** The group-class offer as Info45, with its teacher's names. */
    JsonObject classOfferOut(JsonObject offer) {
        JsonObject o = offer.deepCopy();
        JsonObject t = byId(teachers, getInt(offer, "teacherid"));
        o.addProperty("nickName", getString(t, "nickName"));
        o.addProperty("userName", getString(t, "userName"));
        return o;
    }

    JsonObject addPurchase(JsonObject student, int offerId, String orderNo, int kcsum, int paytype) {
        JsonObject p = new JsonObject();
        p.addProperty("id", nextId(purchases));
        p.addProperty("studentid", getString(student, "id"));
        p.addProperty("offer", offerId);
        p.addProperty("orderno", orderNo);
        p.addProperty("kcsum", kcsum);
        p.addProperty("kcyong", 0);
        p.addProperty("paytime", today());
        p.addProperty("termdate", LocalDate.now().plusYears(1).format(DAY));
        p.addProperty("paytype", paytype);
        describePurchase(p);
        purchases.add(p);
        return p;
    }

    // ------------------------------------------------------------------ bookings (Course bean)

    /**
     * A booking in the Course shape. teacher may be null (free lesson, teacher to be assigned),
     * slot may be null (then timeid 0). "_purchase" keeps the package the lesson came from.
     */
    JsonObject newBooking(JsonObject student, JsonObject teacher, JsonObject purchase, JsonObject slot,
                          String date, double hour, int classtype, String classname) {
        JsonObject type = byId(packageTypes, getInt(purchase, "typeid"));
        JsonObject b = new JsonObject();
        b.addProperty("id", nextId(bookings));
        b.addProperty("timeid", slot == null ? 0 : getInt(slot, "id"));
        b.addProperty("teacherid", teacher == null ? 0 : getInt(teacher, "id"));
        b.addProperty("txusername", getString(teacher, "txusername"));
        b.addProperty("user_name", teacher == null ? "待分配老师" : getString(teacher, "userName"));
        b.addProperty("headurl", teacher == null ? "files/avatar/teacher_pending.png" : getString(teacher, "headurl"));
        b.addProperty("classtype", classtype);
        b.addProperty("classname", classname.isEmpty() ? getString(purchase, "classname") : classname);
        b.addProperty("smtypename", purchase != null && purchase.has("smtypename") ? getString(purchase, "smtypename") : getString(type, "smtypename"));
        b.addProperty("subdate", date);
        b.addProperty("subtime", hour);
        b.addProperty("substate", 1);
        b.addProperty("videoUrl", "");
        b.addProperty("signurl", getString(purchase, "signurl"));
        b.addProperty("musicaltype", getInt(purchase, "typeid"));
        b.addProperty("studentid", getInt(student, "id"));
        b.addProperty("_purchase", getInt(purchase, "id"));
        bookings.add(b);
        return b;
    }

    private void seedBooking(JsonObject seed) {
        JsonObject student = byId(students, getString(seed, "studentid"));
        JsonObject teacher = byId(teachers, getInt(seed, "teacherid"));
        JsonObject purchase = byId(purchases, getInt(seed, "purchase"));
        LocalDate day = LocalDate.now().plusDays(getInt(seed, "day"));
        double hour = getDouble(seed, "time");
        int state = getInt(seed, "substate");
        JsonObject slot = teacher == null ? null : findSlot(getInt(teacher, "id"), day, hour);
        if (teacher != null && slot == null) {
            slot = addSlot(getInt(teacher, "id"), day, hour, true);
        }
        if (slot != null) {
            slot.addProperty("_taken", state != 4);
        }
        JsonObject b = newBooking(student, teacher, purchase, slot, day.format(DAY), hour,
                seed.has("classtype") ? getInt(seed, "classtype") : 1, getString(seed, "classname"));
        b.addProperty("id", getInt(seed, "id"));
        b.addProperty("substate", state);
        if (seed.has("roomId")) {
            b.addProperty("roomId", getString(seed, "roomId"));
        }
        if (seed.has("videoUrl")) {
            b.addProperty("videoUrl", getString(seed, "videoUrl"));
        }
        if (seed.has("musicscore") && slot != null) {
            musicscores.put(getInt(slot, "id"), getString(seed, "musicscore"));
        }
    }

    /** Waiting lessons whose hour is over become "to evaluate". */
    void tick() {
        LocalDateTime now = LocalDateTime.now();
        for (JsonObject b : bookings) {
            if (getInt(b, "substate") == 1 && !getString(b, "subdate").isEmpty()
                    && start(getString(b, "subdate"), getDouble(b, "subtime")).plusHours(1).isBefore(now)) {
                b.addProperty("substate", 2);
            }
        }
    }

    JsonObject slotOf(JsonObject booking) {
        return byId(slots, getInt(booking, "timeid"));
    }

    int cancelsThisWeek(JsonObject student) {
        long monday = LocalDate.now().with(DayOfWeek.MONDAY).atStartOfDay(ZoneId.systemDefault())
                .toInstant().toEpochMilli();
        int count = 0;
        for (JsonObject b : of(bookings, student)) {
            if (b.has("_canceltime") && b.get("_canceltime").getAsLong() >= monday) {
                count++;
            }
        }
        return count;
    }
}
