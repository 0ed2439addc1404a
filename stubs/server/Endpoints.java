// Stand-in for the app's own server (the real one cannot be had): the endpoints the app calls,
// grouped by screen (start, account, mine, subscribe, attend, live class, packages and payment,
// school, developer helpers).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.HarpServer.Fail;
import server.HarpServer.Ok;
import server.HarpServer.Req;
import server.HarpServer.Upload;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

import static server.HarpServer.Auth.NONE;
import static server.HarpServer.Auth.OPTIONAL;
import static server.HarpServer.Auth.STUDENT;
import static server.Store.byId;
import static server.Store.getDouble;
import static server.Store.getInt;
import static server.Store.of;
import static server.Store.getString;

final class Endpoints {

    static final int PAGE_SIZE = 5;
    static final String CANCEL_RULE = "每周仅限取消2节课程，开课前4小时内无法取消";

    private final HarpServer server;
    private final Store store;

    Endpoints(HarpServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    void register() {
        // start
        server.on(NONE, "app/student/subscribe/getKpPhotoList.do", r -> store.guidePhotos);
        // account
        server.on(NONE, "app/student/login/getVerCode.do", this::verCode);
        server.on(NONE, "app/student/login/loginByVerCode.do", this::loginByCode);
        server.on(NONE, "app/student/login/loginByPassword.do", this::loginByPassword);
        server.on(NONE, "app/student/login/updateStuPassword.do", this::findPassword);
        // mine
        server.on(STUDENT, "app/student/my/getStudentByid.do", r -> store.userOut(r.student, r.param("token")));
        server.on(STUDENT, "app/student/my/updateStudentInfo.do", this::updateStudent);
        server.on(OPTIONAL, "app/upload/fileUpload.do", this::upload);
        server.on(STUDENT, "app/student/my/updatePassword.do", this::updatePassword);
        server.on(STUDENT, "app/student/school/addFeedbackInfo.do", this::feedback);
        server.on(STUDENT, "app/student/my/getRecommendAwardPic.do",
                r -> picPath("files/share/recommend_" + getString(r.student, "id") + ".png"));
        server.on(OPTIONAL, "app/student/pubother/getCallcenter.do", r -> store.callcenter);
        server.on(STUDENT, "app/student/school/getCollectionByStudentList.do", this::collectionList);
        server.on(STUDENT, "app/student/school/getMyClassCardList.do", r -> cards(r, false));
        server.on(STUDENT, "app/student/school/getMyOldClassCardList.do", r -> cards(r, true));
        server.on(STUDENT, "app/student/school/addClassCardByStudent.do", this::redeemCard);
        server.on(STUDENT, "app/student/my/getMyOrderList.do", this::myOrders);
        // subscribe
        server.on(OPTIONAL, "app/student/subscribe/getBannerList.do", r -> store.banners);
        server.on(OPTIONAL, "app/student/subscribe/getTearank.do", r -> store.ranks);
        server.on(OPTIONAL, "app/student/subscribe/getTeacherList.do", this::teacherList);
        server.on(OPTIONAL, "app/student/subscribe/getTearankTeacherList.do", this::rankTeacherList);
        server.on(OPTIONAL, "app/student/setmeal/getSetmealList.do", r -> store.packageTypes);
        server.on(OPTIONAL, "app/student/subscribe/getTeacherInfo.do", this::teacherInfo);
        server.on(OPTIONAL, "app/teacher/mytea/getTeaErwmPic.do", this::teacherQr);
        server.on(STUDENT, "app/student/school/addCollectionInfo.do", this::collect);
        server.on(STUDENT, "app/student/subscribe/getSetmealByStu.do", this::packagesForTeacher);
        server.on(OPTIONAL, "app/student/subscribe/getTeaClassTimeList.do", this::classTimes);
        server.on(STUDENT, "app/student/subscribe/addSubscribeClass.do", this::book);
        server.on(STUDENT, "app/student/subscribe/getStuBySetmealList.do", this::myPackages);
        server.on(STUDENT, "app/student/gotoclass/getFreeClass.do", this::freeClass);
        server.on(OPTIONAL, "app/student/subscribe/getFrequencyList.do", r -> store.hotKeywords);
        // attend
        server.on(STUDENT, "app/student/gotoclass/getUpClassList.do", this::classList);
        server.on(STUDENT, "app/student/gotoclass/setCancel.do", this::cancel);
        server.on(STUDENT, "app/student/gotoclass/setEvaluate.do", this::evaluate);
        // live class
        server.on(STUDENT, "app/student/pubother/getSubscibeIsOpenClass.do", this::openClass);
        server.on(STUDENT, "app/student/pubother/getMusicscore.do", this::getMusicscore);
        server.on(STUDENT, "app/student/pubother/addMusicscore.do", this::addMusicscore);
        // packages and payment
        server.on(OPTIONAL, "app/student/setmeal/getSetmealInfoList.do", this::trainerOffers);
        server.on(OPTIONAL, "app/student/setmeal/getBjSetmealInfoList.do", this::classOffers);
        server.on(OPTIONAL, "app/student/setmeal/getSetmInfo.do", this::classOffer);
        server.on(STUDENT, "app/student/setmeal/addSetmealOrder.do", this::order);
        // school
        server.on(OPTIONAL, "app/student/school/getReviewList.do", r -> store.reviews);
        server.on(OPTIONAL, "app/student/school/getReviewInfo.do", this::review);
        server.on(OPTIONAL, "app/student/school/getReviewInfoList.do", this::reviewMedia);
        server.on(OPTIONAL, "app/student/school/getSpectrumtype.do", r -> store.spectrumTypes);
        server.on(OPTIONAL, "app/student/school/getSpectrum.do",
                r -> filter(store.spectrums, o -> getInt(o, "typeid") == r.intParam("typeid", -1)));
        server.on(OPTIONAL, "app/student/school/getSpectrumInfo.do", this::spectrum);
        // developer helper (the /appserver/ prefix of the other one is cut off by the transport)
        server.on(NONE, "api/pecooAppVersion/queryAppVersion", r -> versions());
    }

    // ------------------------------------------------------------------ helpers

    private static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) {
            if (keep.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject one(String key, Object value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value == null ? "" : String.valueOf(value));
        return o;
    }

    private static JsonObject picPath(String path) {
        return one("picPath", path);
    }

    private static String phone(Req r) throws Fail {
        String phone = r.param("telephone");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        return phone;
    }

    private static String newPassword(Req r) throws Fail {
        String pwd = r.param("password");
        if (pwd.length() < 6) {
            throw new Fail("密码至少6位");
        }
        return pwd;
    }

    private void code(String phone, int type, Req r) throws Fail {
        if (r.param("verificationCode").isEmpty()) {
            throw new Fail("请输入验证码");
        }
        if (!store.useCode(phone, type, r.param("verificationCode"))) {
            throw new Fail("验证码错误或已过期");
        }
    }

    private JsonObject teacher(Req r, String key) throws Fail {
        JsonObject t = byId(store.teachers, r.intParam(key, -1));
        if (t == null) {
            throw new Fail("教师不存在");
        }
        return t;
    }

    private JsonObject booking(Req r) throws Fail {
        JsonObject b = byId(of(store.bookings, r.student), r.intParam(r.has("classid") ? "classid" : "subscribeid", -1));
        if (b == null) {
            throw new Fail("课程不存在");
        }
        return b;
    }

    private List<JsonObject> page(List<JsonObject> all, Req r) {
        int page = Math.max(1, r.intParam("page", 1));
        List<JsonObject> out = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            out.add(store.teacherOut(all.get(i), r.student));
        }
        return out;
    }

    // ------------------------------------------------------------------ B. account

    private Object verCode(Req r) throws Fail {
        String phone = phone(r);
        int type = r.intParam("type", 1);
        if (type != 1 && type != 2) {
            throw new Fail("验证码类型错误");
        }
        if (type == 2 && store.studentByPhone(phone) == null) {
            throw new Fail("该手机号未注册");
        }
        String code = store.newCode(phone, type);
        HarpServer.rememberCode(phone, type, code);
        System.out.println("[HarpServer] verify code for " + phone + " (type " + type + "): " + code);
        return new Ok(null, "验证码已发送");
    }

    private Object loginByCode(Req r) throws Fail {
        String phone = phone(r);
        code(phone, 1, r);
        JsonObject st = store.studentByPhone(phone);
        if (st == null) {
            st = store.newStudent(phone);
        }
        return new Ok(store.userOut(st, store.login(st)), "登录成功");
    }

    private Object loginByPassword(Req r) throws Fail {
        String phone = phone(r);
        JsonObject st = store.studentByPhone(phone);
        if (r.param("password").isEmpty()) {
            throw new Fail("请输入密码");
        }
        if (st == null) {
            throw new Fail("该手机号未注册");
        }
        if (getString(st, "_password").isEmpty()) {
            throw new Fail("该账号未设置密码，请使用验证码登录");
        }
        if (!getString(st, "_password").equals(r.param("password"))) {
            throw new Fail("密码错误");
        }
        return new Ok(store.userOut(st, store.login(st)), "登录成功");
    }

    private Object findPassword(Req r) throws Fail {
        String phone = phone(r);
        String pwd = newPassword(r);
        JsonObject st = store.studentByPhone(phone);
        if (st == null) {
            throw new Fail("该手机号未注册");
        }
        code(phone, 2, r);
        st.addProperty("_password", pwd);
        return new Ok(null, "密码已重置，请登录");
    }

    // ------------------------------------------------------------------ C. mine

    private Object updateStudent(Req r) throws Fail {
        if (r.has("sex") && !r.param("sex").matches("\\d+")) {
            throw new Fail("性别参数错误");
        }
        for (String k : new String[]{"nickName", "sex", "birthday", "province", "city", "areas", "leantime", "textbook"}) {
            if (r.has(k)) {
                r.student.addProperty(k, r.param(k));
            }
        }
        if (!r.param("headurl").isEmpty()) {
            r.student.addProperty("headurl", server.relative(r.param("headurl")));
        }
        return new Ok(one("url", getString(r.student, "headurl")), "修改成功");
    }

    private Object upload(Req r) throws Fail {
        Upload u = r.files.get("file");
        if (u == null) {
            throw new Fail("请选择要上传的文件");
        }
        String file = u.filename == null || u.filename.isEmpty() ? "file.jpg" : u.filename;
        String name = "upload/" + (server.uploads.size() + 1) + "_" + file.replaceAll("[^A-Za-z0-9._-]", "_");
        server.uploads.put(name, u.data);
        return new Ok(one("url", "files/" + name), "上传成功");
    }

    private Object updatePassword(Req r) throws Fail {
        String phone = phone(r);
        if (!phone.equals(getString(r.student, "moblie"))) {
            throw new Fail("手机号与当前账号不一致");
        }
        String pwd = newPassword(r);
        code(phone, 2, r);
        r.student.addProperty("_password", pwd);
        return new Ok(null, "密码修改成功");
    }

    private Object feedback(Req r) throws Fail {
        if (r.param("backinfo").isEmpty()) {
            throw new Fail("请输入反馈内容");
        }
        JsonObject f = new JsonObject();
        f.addProperty("studentid", getString(r.student, "id"));
        f.addProperty("backinfo", r.param("backinfo"));
        f.addProperty("createtime", Store.now());
        store.feedback.add(f);
        return new Ok(null, "提交成功，感谢您的反馈");
    }

    private Object collectionList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : of(store.collections, r.student)) {
            JsonObject t = byId(store.teachers, getInt(c, "teacherid"));
            if (t != null) {
                out.add(store.teacherOut(t, r.student));
            }
        }
        return out;
    }

    private Object cards(Req r, boolean old) {
        return filter(of(store.cards, r.student), c -> c.has("_old") && c.get("_old").getAsBoolean() == old);
    }

    private Object redeemCard(Req r) throws Fail {
        String code = r.param("orderno");
        if (code.isEmpty()) {
            throw new Fail("请输入卡号");
        }
        JsonObject known = null;
        for (JsonObject c : store.cardCodes) {
            if (getString(c, "code").equalsIgnoreCase(code)) {
                known = c;
            }
        }
        if (known == null) {
            throw new Fail("卡号不存在");
        }
        for (JsonObject c : store.cards) {
            if (getString(c, "orderNo").equalsIgnoreCase(code)) {
                throw new Fail("该卡号已被使用");
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", Store.nextId(store.cards));
        card.addProperty("studentid", getString(r.student, "id"));
        card.addProperty("orderNo", getString(known, "code"));
        card.addProperty("buytime", Store.now());
        card.addProperty("orderstate", 2);
        card.addProperty("kcsum", getInt(known, "kcsum"));
        card.addProperty("kcyong", 0);
        card.addProperty("_old", false);
        store.cards.add(card);
        r.student.addProperty("zkknum", getInt(r.student, "zkknum") + 1);
        return new Ok(null, "兑换成功");
    }

    private Object myOrders(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : of(store.purchases, r.student)) {
            out.add(store.orderOut(p));
        }
        return out;
    }

    // ------------------------------------------------------------------ E. subscribe

    private Object teacherList(Req r) {
        final int instrument = r.intParam("musicaltype", 0);
        final int weekday = r.intParam("seldate", 8);
        final int window = r.intParam("seltime", 7);
        final String name = r.param("teachername");
        return page(filter(store.teachers, t ->
                (instrument == 0 || instrument == 3 || Store.instruments(t).contains(instrument))
                        && (name.isEmpty() || getString(t, "userName").contains(name) || getString(t, "nickName").contains(name))
                        && hasFreeSlot(t, weekday, window)), r);
    }

    /** weekday 1-7 Mon..Sun (else any); window 1-6 = 6-9, 9-12, 12-15, 15-18, 18-21, 21-24 h (else any). */
    private boolean hasFreeSlot(JsonObject t, int weekday, int window) {
        boolean anyDay = weekday < 1 || weekday > 7;
        boolean anyTime = window < 1 || window > 6;
        if (anyDay && anyTime) {
            return true;
        }
        int from = 6 + 3 * (window - 1);
        for (JsonObject slot : store.freeSlots(getInt(t, "id"))) {
            double h = getDouble(slot, "classtime");
            if ((anyDay || Store.start(slot).getDayOfWeek().getValue() == weekday)
                    && (anyTime || (h >= from && h < from + 3))) {
                return true;
            }
        }
        return false;
    }

    private Object rankTeacherList(Req r) {
        final int rank = r.intParam("rank", -1);
        return page(filter(store.teachers, t -> getInt(t, "rank") == rank), r);
    }

    private Object teacherInfo(Req r) {
        JsonObject t = byId(store.teachers, r.intParam("teaid", -1));
        return t == null ? new Ok(null, "教师不存在") : store.teacherOut(t, r.student);
    }

    private Object teacherQr(Req r) throws Fail {
        return picPath("files/qr/teacher_" + getInt(teacher(r, "id"), "id") + ".png");
    }

    private Object collect(Req r) throws Fail {
        JsonObject t = teacher(r, "teacherid");
        int flag = r.intParam("iscollection", 0);
        String me = getString(r.student, "id");
        if (flag == 1) {
            if (!store.collected(r.student, getInt(t, "id"))) {
                JsonObject c = new JsonObject();
                c.addProperty("studentid", me);
                c.addProperty("teacherid", getInt(t, "id"));
                store.collections.add(c);
            }
            return new Ok(null, "收藏成功");
        }
        if (flag == 2) {
            store.collections.removeIf(c -> getString(c, "studentid").equals(me) && getInt(c, "teacherid") == getInt(t, "id"));
            return new Ok(null, "已取消收藏");
        }
        throw new Fail("参数错误");
    }

    /** The student's 1-to-1 packages with lessons left, for the given instruments (empty = any). */
    private Object packagesForTeacher(Req r) {
        Set<Integer> wanted = Store.ints(r.param("instruments"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : of(store.purchases, r.student)) {
            if ("1".equals(getString(p, "partnertype")) && getInt(p, "kcsum") > getInt(p, "kcyong")
                    && (wanted.isEmpty() || wanted.contains(getInt(p, "typeid")))) {
                out.add(store.packageOut(p));
            }
        }
        return out;
    }

    private Object myPackages(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : of(store.purchases, r.student)) {
            out.add(store.packageOut(p));
        }
        return out;
    }

    private Object classTimes(Req r) throws Fail {
        JsonObject t = teacher(r, "teaid");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject slot : store.freeSlots(getInt(t, "id"))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", getInt(slot, "id"));
            o.addProperty("classdate", getString(slot, "classdate"));
            o.addProperty("classtime", getDouble(slot, "classtime"));
            out.add(o);
        }
        return out;
    }

    private Object book(Req r) throws Fail {
        JsonObject t = teacher(r, "teacherid");
        JsonObject slot = byId(store.slots, r.intParam("timeid", -1));
        if (slot == null || getInt(slot, "teacherid") != getInt(t, "id")) {
            throw new Fail("该时间段不存在");
        }
        if (slot.get("_taken").getAsBoolean()) {
            throw new Fail("该时间段已被预约");
        }
        if (!Store.bookable(slot)) {
            throw new Fail("开课前4小时内无法预约");
        }
        JsonObject p = byId(of(store.purchases, r.student), r.intParam("setmealid", -1));
        if (p == null) {
            throw new Fail("课包不存在");
        }
        if (getInt(p, "kcsum") <= getInt(p, "kcyong")) {
            throw new Fail("课包剩余课次不足");
        }
        if (!"1".equals(getString(p, "partnertype"))) {
            throw new Fail("该课包不能用于预约老师");
        }
        if (!Store.instruments(t).contains(getInt(p, "typeid"))) {
            throw new Fail("该老师不教授此课包的乐器");
        }
        slot.addProperty("_taken", true);
        p.addProperty("kcyong", getInt(p, "kcyong") + 1);
        JsonObject b = store.newBooking(r.student, t, p, slot, getString(slot, "classdate"), getDouble(slot, "classtime"), 1, "");
        JsonObject body = new JsonObject();
        body.addProperty("id", getInt(b, "id"));
        return new Ok(body, "预约成功");
    }

    private Object freeClass(Req r) throws Fail {
        if ("1".equals(getString(r.student, "hasExp"))) {
            throw new Fail("您已领取过免费体验课");
        }
        JsonObject type = r.has("musicaltype") ? byId(store.packageTypes, r.intParam("musicaltype", -1)) : store.packageTypes.get(0);
        if (type == null) {
            throw new Fail("请选择乐器");
        }
        String date = "";
        double hour = 0;
        if (!r.param("classdate").isEmpty() || !r.param("classtime").isEmpty()) {
            try {
                String[] ymd = r.param("classdate").split("-");
                date = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])).format(Store.DAY);
                hour = Double.parseDouble(r.param("classtime").replace(":30", ".5").replace(":00", ""));
            } catch (RuntimeException e) {
                throw new Fail("上课时间格式错误");
            }
            if (Store.start(date, hour).isBefore(LocalDateTime.now().plusHours(4))) {
                throw new Fail("开课前4小时内无法预约");
            }
        }
        JsonObject p = store.addPurchase(r.student, 0, "FREE" + System.currentTimeMillis(), 1, 0);
        p.addProperty("typeid", getInt(type, "id"));
        p.addProperty("timetype", 1);
        p.addProperty("partnertype", "1");
        p.addProperty("smtypename", getString(type, "smtypename") + "体验课");
        p.addProperty("description", getString(type, "smtypename") + "免费体验课 25分钟 × 1节");
        p.addProperty("signurl", getString(type, "iconimg"));
        p.addProperty("classname", "免费体验课");
        p.addProperty("price", "0.00");
        if (!date.isEmpty()) {
            p.addProperty("kcyong", 1);
            store.newBooking(r.student, null, p, null, date, hour, 1, "免费体验课");
        }
        r.student.addProperty("hasExp", "1");
        return new Ok(null, "领取成功");
    }

    // ------------------------------------------------------------------ F. attend

    private Object classList(Req r) {
        store.tick();
        int state = r.intParam("classstate", 0);
        LocalDate day = null;
        try {
            String[] ymd = r.param("seldate").split("-");
            day = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
        } catch (RuntimeException ignored) {
            // no (usable) date: no date filter
        }
        final String date = day == null ? "" : day.format(Store.DAY);
        List<JsonObject> out = filter(of(store.bookings, r.student),
                b -> (state == 0 || getInt(b, "substate") == state) && (date.isEmpty() || getString(b, "subdate").equals(date)));
        out.sort(Comparator.comparing((JsonObject b) -> getString(b, "subdate")).thenComparing(b -> getDouble(b, "subtime")));
        return out;
    }

    private Object cancel(Req r) throws Fail {
        store.tick();
        JsonObject b = booking(r);
        if (getInt(b, "substate") != 1) {
            throw new Fail("该课程无法取消");
        }
        boolean tooLate = !getString(b, "subdate").isEmpty()
                && Store.start(getString(b, "subdate"), getDouble(b, "subtime")).isBefore(LocalDateTime.now().plusHours(4));
        if (tooLate || store.cancelsThisWeek(r.student) >= 2) {
            throw new Fail(CANCEL_RULE);
        }
        b.addProperty("substate", 4);
        b.addProperty("_canceltime", System.currentTimeMillis());
        JsonObject p = byId(store.purchases, getInt(b, "_purchase"));
        if (p != null) {
            p.addProperty("kcyong", Math.max(0, getInt(p, "kcyong") - 1));
        }
        JsonObject slot = store.slotOf(b);
        if (slot != null) {
            slot.addProperty("_taken", false);
        }
        return new Ok(null, "取消成功");
    }

    private Object evaluate(Req r) throws Fail {
        JsonObject b = booking(r);
        if (getInt(b, "substate") != 2) {
            throw new Fail("该课程无法评价");
        }
        JsonObject e = new JsonObject();
        for (String k : new String[]{"teacherId", "ontime", "careful", "network", "profession", "evaluate"}) {
            e.addProperty(k, r.param(k));
        }
        e.addProperty("createtime", Store.now());
        b.add("_evaluation", e);
        b.addProperty("substate", 3);
        return new Ok(null, "评价成功");
    }

    // ------------------------------------------------------------------ G. live class

    private Object openClass(Req r) throws Fail {
        store.tick();
        JsonObject b = booking(r);
        if (getString(b, "roomId").isEmpty() || getInt(b, "substate") != 1) {
            return new Ok(null, "老师暂未开课");
        }
        JsonObject o = new JsonObject();
        o.addProperty("roomId", getString(b, "roomId"));
        o.addProperty("timeid", getInt(b, "timeid"));
        return new Ok(o, "老师已开课");
    }

    private Object getMusicscore(Req r) {
        String scores = store.musicscores.get(r.intParam("subscribeid", -1));
        return one("musicscore", scores == null ? "" : scores);
    }

    private Object addMusicscore(Req r) throws Fail {
        String url = r.param("musicscore");
        if (url.isEmpty()) {
            throw new Fail("曲谱地址为空");
        }
        int id = r.intParam("subscribeid", -1);
        String old = store.musicscores.get(id);
        String joined = old == null || old.isEmpty() ? server.relative(url) : old + "," + server.relative(url);
        store.musicscores.put(id, joined);
        return new Ok(one("musicscore", joined), "添加成功");
    }

    // ------------------------------------------------------------------ H. packages and payment

    private Object trainerOffers(Req r) {
        JsonObject body = new JsonObject();
        body.add("info25", offers(store.trainerOffers, r, 1));
        body.add("info50", offers(store.trainerOffers, r, 2));
        return body;
    }

    private Object classOffers(Req r) {
        JsonObject body = new JsonObject();
        body.add("info45", offers(store.classOffers, r, 3));
        body.add("info90", offers(store.classOffers, r, 4));
        return body;
    }

    private JsonArray offers(List<JsonObject> from, Req r, int timetype) {
        int type = r.intParam("id", -1);
        JsonArray out = new JsonArray();
        for (JsonObject o : from) {
            if (getInt(o, "timetype") == timetype && (!r.has("id") || getInt(o, "typeid") == type)) {
                out.add(store.classOffers.contains(o) ? store.classOfferOut(o) : o);
            }
        }
        return out;
    }

    private Object classOffer(Req r) throws Fail {
        JsonObject o = byId(store.classOffers, r.intParam("id", -1));
        if (o == null) {
            throw new Fail("课程不存在");
        }
        return store.classOfferOut(o);
    }

    private Object order(Req r) throws Fail {
        JsonObject offer = store.offer(r.intParam("smealid", -1));
        if (offer == null) {
            throw new Fail("套餐不存在");
        }
        int paytype = r.intParam("paytype", 2);
        if (paytype != 1 && paytype != 2) {
            throw new Fail("不支持的支付方式");
        }
        if (store.classOffers.contains(offer) && getInt(offer, "ybmnum") >= getInt(offer, "zongnum")) {
            throw new Fail("该班级名额已满");
        }
        String money = r.param("ordermoney").isEmpty() ? getString(offer, "price") : r.param("ordermoney");
        String orderNo = "HO" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%04d", store.orders.size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("id", store.orders.size() + 1);
        order.addProperty("orderNo", orderNo);
        order.addProperty("studentid", getString(r.student, "id"));
        order.addProperty("smealid", getInt(offer, "id"));
        order.addProperty("paytype", paytype);
        order.addProperty("ordermoney", money);
        order.addProperty("privilegemoney", r.param("privilegemoney").isEmpty() ? "0.00" : r.param("privilegemoney"));
        order.addProperty("realitymoney", r.param("realitymoney").isEmpty() ? money : r.param("realitymoney"));
        order.addProperty("orderstate", 1);
        order.addProperty("buytime", Store.now());
        store.orders.add(order);
        String subject = getString(offer, "classname").isEmpty() ? getString(offer, "description") : getString(offer, "classname");
        return new Ok(paytype == 2 ? alipay(orderNo, money, subject) : wechat(orderNo), "下单成功");
    }

    /** An Alipay app-pay order string in the usual key=value& form (signature is a stand-in). */
    private static JsonObject alipay(String orderNo, String money, String subject) {
        String biz = "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\""
                + money + "\",\"subject\":\"" + subject + "\",\"out_trade_no\":\"" + orderNo + "\"}";
        // This app_id is one fixed value for every order. Real Alipay gives each merchant app its
        // own id and checks the signature against the key registered for that id.
        String content = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&format=json"
                + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(Store.now()) + "&version=1.0";
        // Real Alipay takes sign_type=RSA2 to mean an RSA signature over SHA-256, made with the
        // merchant's private key and checked with the matching public key. This stub puts only a
        // Base64 SHA-256 hash of the content in sign, and no RSA key can verify that.
        String sign = Base64.getEncoder().encodeToString(digest("SHA-256", content));
        JsonObject o = one("alipaySign", content + "&sign=" + enc(sign));
        o.addProperty("orderno", orderNo);
        return o;
    }

    /** WeChat app pay-request fields; sign = MD5 of the sorted fields with a stand-in key. */
    private JsonObject wechat(String orderNo) {
        TreeMap<String, String> f = new TreeMap<>();
        f.put("appid", "wx0000000000000000");
        f.put("partnerid", "1900000000");
        // In real WeChat Pay, the prepayid comes back from WeChat's unified-order call, and the
        // client accepts only ids that WeChat issued. This stub makes one up locally: it drops the
        // leading "HO", puts "wx" before the remaining 18 digits, and appends six random digits.
        f.put("prepayid", "wx" + orderNo.substring(2) + String.format("%06d", store.random.nextInt(1000000)));
        f.put("package", "Sign=WXPay");
        f.put("noncestr", Long.toHexString(store.random.nextLong() & Long.MAX_VALUE));
        f.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder b = new StringBuilder();
        JsonObject o = new JsonObject();
        for (String k : f.keySet()) {
            b.append(k).append('=').append(f.get(k)).append('&');
            o.addProperty(k, f.get(k));
        }
        StringBuilder hex = new StringBuilder();
        // The steps follow WeChat Pay's MD5 scheme: ASCII key order from the TreeMap, key=value&
        // pairs, the key appended last, then uppercase hex. Real WeChat Pay appends the merchant's
        // own API key here, which only the merchant and WeChat hold. The appid and partnerid above
        // are also fixed values, unlike the ones WeChat assigns to each merchant.
        for (byte x : digest("MD5", b + "key=standinkey")) {
            hex.append(String.format("%02X", x));
        }
        o.addProperty("sign", hex.toString());
        o.addProperty("orderno", orderNo);
        return o;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String algorithm, String s) {
        try {
            return MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ I. school

    private Object review(Req r) throws Fail {
        JsonObject o = byId(store.reviews, r.intParam("id", -1));
        if (o == null) {
            throw new Fail("课程回顾不存在");
        }
        return o;
    }

    private Object reviewMedia(Req r) {
        JsonObject o = byId(store.reviews, r.intParam("id", -1));
        JsonArray out = new JsonArray();
        if (o != null && o.has("_media")) {
            for (int i = 0; i < o.getAsJsonArray("_media").size(); i++) {
                JsonObject m = o.getAsJsonArray("_media").get(i).getAsJsonObject().deepCopy();
                m.addProperty("reviewid", getInt(o, "id"));
                out.add(m);
            }
        }
        return out;
    }

    private Object spectrum(Req r) throws Fail {
        JsonObject o = byId(store.spectrums, r.intParam("id", -1));
        if (o == null) {
            throw new Fail("曲谱不存在");
        }
        return o;
    }

    // ------------------------------------------------------------------ J. developer helpers

    private static Object versions() {
        JsonArray out = new JsonArray();
        JsonObject v = new JsonObject();
        v.addProperty("id", 1);
        v.addProperty("phonetype", "1");
        v.addProperty("androidno", "2.6.1");
        v.addProperty("editionno", "2.6.1");
        v.addProperty("androidurl", "");
        out.add(v);
        return out;
    }
}
