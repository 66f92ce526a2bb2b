/*
 * Seed data of the backend stand-in (TeaServer), for local runs and tests: the only place where the
 * initial state is written. Times are relative to the moment of seeding; "today" items are kept on
 * the current date so today's lists and statistics are non-empty.
 *
 * Seller 1: phone 13800000000, password 123456, WeChat QR set, balance = seeded income (1088.00).
 * Group-buys: 100 running (3 sold of 10), 101 running but off shelf, 102 succeeded (3 of 3), 103 failed (2 of 8, ended).
 * Tea samples: 104 running (4 of 20 signed up), 105 ended (10 of 10).
 * Auctions: 106 running with 3 bids, 107 running without bids, 108 sold and paid (order), 109 sold awaiting
 * payment, 110 unsold, 111 sold and paid offline (no order). Orders 5000.., bids and income payments follow.
 */
package teaserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.imageio.ImageIO;

public final class Seed {
    public static final String SELLER_ID = "1";
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    private static final String IMG = "http://" + TeaServer.HOST + "/img/";

    private static final String[][] BUYERS = {
            // nickName, real name, phone, address
            {"清风", "张伟", "13911110001", "杭州市西湖区龙井路1号"},
            {"茶香满屋", "李娜", "13911110002", "福州市鼓楼区五一北路88号"},
            {"老白茶", "王强", "13911110003", "昆明市五华区青年路16号"},
            {"小叶子", "刘芳", "13911110004", "广州市天河区体育西路20号"},
            {"山间明月", "陈静", "13911110005", "上海市徐汇区漕溪北路5号"},
            {"品茗人", "杨洋", "13911110006", "北京市朝阳区建国路99号"},
    };

    private Seed() {
    }

    static void fill(TeaServer s) {
        long now = System.currentTimeMillis();
        s.images.put("seed-logo.jpg", image(new Color(0x2E7D32)));
        s.images.put("seed-qr.jpg", image(new Color(0x212121)));
        s.images.put("seed-avatar.jpg", image(new Color(0x8D6E63)));
        for (int i = 1; i <= 4; i++) {
            s.images.put("seed-tea" + i + ".jpg", image(Color.getHSBColor(i * 0.2f, 0.5f, 0.8f)));
        }

        TeaServer.Seller seller = new TeaServer.Seller();
        seller.id = SELLER_ID;
        seller.phone = PHONE;
        seller.password = PASSWORD;
        seller.name = "山水茶庄";
        seller.logo = IMG + "seed-logo.jpg";
        seller.intro = "专注高山生态茶，产地直供。";
        seller.codeImg = IMG + "seed-qr.jpg";
        seller.alipay = "13800000000";
        seller.validTime = TeaServer.fmt(now + 365L * 24 * 3600 * 1000);
        seller.balance = BigDecimal.ZERO; // set to the seeded income below
        seller.visitors = 36;
        s.sellers.put(seller.id, seller);

        // group-buys (ids 100..103)
        TeaServer.Activity g1 = activity(s, "group", "明前龙井 250g 拼团", "98", "168", 10, ago(now, 2 * 1440), in(now, 3 * 1440), 1);
        TeaServer.Activity g2 = activity(s, "group", "凤凰单丛 蜜兰香", "128", "198", 5, ago(now, 600), in(now, 5 * 1440), 2);
        g2.status = "2";
        TeaServer.Activity g3 = activity(s, "group", "正山小种 红茶礼盒", "158", "238", 3, ago(now, 3 * 1440), in(now, 2 * 1440), 3);
        TeaServer.Activity g4 = activity(s, "group", "安吉白茶 试饮装", "58", "88", 8, ago(now, 6 * 1440), ago(now, 2 * 1440), 4);
        groupOrder(s, g1, 0, today(now, 20), "1", "0");
        groupOrder(s, g1, 1, ago(now, 1500), "2", "0");
        groupOrder(s, g1, 2, ago(now, 1460), "1", "0");
        groupOrder(s, g3, 3, ago(now, 2 * 1440), "1", "0");
        groupOrder(s, g3, 4, ago(now, 1800), "2", "0");
        groupOrder(s, g3, 5, today(now, 45), "1", "0");
        g3.successTime = today(now, 45);
        groupOrder(s, g4, 0, ago(now, 5 * 1440), "1", "1");
        groupOrder(s, g4, 2, ago(now, 4 * 1440), "2", "1");

        // tea samples (104, 105)
        TeaServer.Activity t1 = activity(s, "tea", "新茶免费试喝 铁观音", "60", "", 20, ago(now, 2 * 1440), in(now, 7 * 1440), 2);
        TeaServer.Activity t2 = activity(s, "tea", "普洱小沱茶 免费领", "30", "", 10, ago(now, 10 * 1440), ago(now, 3 * 1440), 3);
        teaOrder(s, t1, 0, today(now, 5));
        teaOrder(s, t1, 1, today(now, 30));
        teaOrder(s, t1, 2, ago(now, 1600));
        teaOrder(s, t1, 3, ago(now, 1700));
        for (int i = 0; i < 10; i++) {
            teaOrder(s, t2, i % BUYERS.length, ago(now, (9 * 24 - i) * 60));
        }

        // auctions (106..111)
        TeaServer.Auction a1 = auction(s, "2008年老班章 357g", "100", "10", ago(now, 300), in(now, 360), 1);
        bid(s, a1, 0, "120", ago(now, 240));
        bid(s, a1, 1, "150", ago(now, 120));
        bid(s, a1, 2, "180", today(now, 10));
        auction(s, "大红袍 母树后代 50g", "500", "0", ago(now, 60), in(now, 720), 2);
        TeaServer.Auction a3 = auction(s, "宋聘号 仿古茶饼", "200", "10", ago(now, 2 * 1440), ago(now, 1440), 3);
        bid(s, a3, 3, "260", ago(now, 1500));
        bid(s, a3, 4, "320", ago(now, 1450));
        TeaServer.Auction a4 = auction(s, "手工紫砂壶 配茶叶", "300", "0", ago(now, 1000), ago(now, 120), 4);
        bid(s, a4, 5, "330", ago(now, 200));
        auction(s, "冰岛古树 生茶 200g", "800", "0", ago(now, 5 * 1440), ago(now, 3 * 1440), 1);
        auctionOrder(s, a3, 4, "320", today(now, 15));
        TeaServer.Auction a6 = auction(s, "白毫银针 2015 老白茶", "400", "0", ago(now, 4 * 1440), ago(now, 2 * 1440), 2);
        bid(s, a6, 1, "450", ago(now, 2 * 1440 + 30));
        a6.payWay = "2";

        // balance = all seeded income (no withdrawal yet)
        for (TeaServer.Payment p : s.payments) {
            seller.balance = seller.balance.add(new BigDecimal(p.cash));
        }
    }

    // ---- builders ----

    private static TeaServer.Activity activity(TeaServer s, String kind, String name, String price, String marketPrice,
                                               int stock, String createTime, String endTime, int img) {
        TeaServer.Activity a = new TeaServer.Activity();
        a.id = String.valueOf(s.nextId++);
        a.kind = kind;
        a.sellerId = SELLER_ID;
        a.name = name;
        a.img = IMG + "seed-tea" + img + ".jpg," + IMG + "seed-tea" + (img % 4 + 1) + ".jpg";
        a.des = name + "，产地直发，品质保证。";
        a.price = price;
        a.marketPrice = marketPrice;
        a.stock = stock;
        a.status = "1";
        a.createTime = createTime;
        a.endTime = endTime;
        a.successTime = "";
        s.activities.put(a.id, a);
        return a;
    }

    private static TeaServer.Auction auction(TeaServer s, String name, String reservePrice, String ensureCash,
                                             String createTime, String endTime, int img) {
        TeaServer.Auction a = new TeaServer.Auction();
        a.id = String.valueOf(s.nextId++);
        a.sellerId = SELLER_ID;
        a.name = name;
        a.img = IMG + "seed-tea" + img + ".jpg";
        a.des = name + "，品相完好，支持验货。";
        a.reservePrice = reservePrice;
        a.ensureCash = ensureCash;
        a.status = "1";
        a.createTime = createTime;
        a.endTime = endTime;
        s.auctions.put(a.id, a);
        return a;
    }

    private static void bid(TeaServer s, TeaServer.Auction a, int buyer, String price, String time) {
        TeaServer.Bid b = new TeaServer.Bid();
        b.id = String.valueOf(s.nextOtherId++);
        b.auctionId = a.id;
        b.userId = String.valueOf(900 + buyer);
        b.nickName = BUYERS[buyer][0];
        b.auctionerName = BUYERS[buyer][1];
        b.auctionerPhone = BUYERS[buyer][2];
        b.headPhotoUrl = IMG + "seed-avatar.jpg";
        b.price = price;
        b.createTime = time;
        s.bids.add(b);
    }

    private static TeaServer.Order order(TeaServer s, String type, String activityId, int buyer, String time,
                                         String sendWay) {
        TeaServer.Order o = new TeaServer.Order();
        o.id = String.valueOf(s.nextOtherId++);
        o.type = type;
        o.sellerId = SELLER_ID;
        o.activityId = activityId;
        o.orderNum = "NO" + time.substring(0, 10).replace("-", "") + o.id;
        o.nickName = BUYERS[buyer][0];
        o.recvPersonName = BUYERS[buyer][1];
        o.recvPersonPhone = BUYERS[buyer][2];
        o.recvPersonAddress = BUYERS[buyer][3];
        o.sendWay = sendWay;
        o.message = "1".equals(sendWay) ? "请尽快发货，谢谢" : "";
        o.createTime = time;
        s.orders.put(o.id, o);
        return o;
    }

    /** Paid group order (one unit) with its income payment unless the group failed (isPinSuncess "1"). */
    private static void groupOrder(TeaServer s, TeaServer.Activity a, int buyer, String payTime, String sendWay,
                                   String isPinSuncess) {
        TeaServer.Order o = order(s, "1", a.id, buyer, payTime, sendWay);
        o.unitPrice = a.price;
        o.payPrice = a.price;
        o.payTime = payTime;
        o.isPinSuncess = isPinSuncess;
        if ("0".equals(isPinSuncess)) {
            income(s, o, "1", "拼团收入：" + a.name);
        }
    }

    /** Tea sample sign-up: free, payTime = createTime (the order lists read payTime for month headers). */
    private static void teaOrder(TeaServer s, TeaServer.Activity a, int buyer, String createTime) {
        TeaServer.Order o = order(s, "2", a.id, buyer, createTime, "1");
        o.unitPrice = "0";
        o.payPrice = "0";
        o.payTime = createTime;
    }

    private static void auctionOrder(TeaServer s, TeaServer.Auction a, int buyer, String price, String payTime) {
        TeaServer.Order o = order(s, "3", a.id, buyer, payTime, "1");
        o.unitPrice = price;
        o.payPrice = price;
        o.payTime = payTime;
        income(s, o, "3", "拍卖收入：" + a.name);
    }

    private static void income(TeaServer s, TeaServer.Order o, String type, String note) {
        TeaServer.Payment p = new TeaServer.Payment();
        p.id = String.valueOf(s.nextOtherId++);
        p.sellerId = SELLER_ID;
        p.type = type;
        p.cash = TeaServer.money(new BigDecimal(o.payPrice));
        p.imgUrl = IMG + "seed-avatar.jpg";
        p.note = note;
        p.alipay = s.sellers.get(SELLER_ID).alipay;
        p.withDrawStatus = "";
        p.createTime = o.payTime;
        p.flowCode = "";
        p.orderId = o.id;
        s.payments.add(p);
    }

    // ---- times ----

    private static String ago(long now, int minutes) {
        return TeaServer.fmt(now - minutes * 60000L);
    }

    private static String in(long now, int minutes) {
        return TeaServer.fmt(now + minutes * 60000L);
    }

    /** minutes ago, but never before today's midnight. */
    private static String today(long now, int minutes) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return TeaServer.fmt(Math.max(c.getTimeInMillis(), now - minutes * 60000L));
    }

    /** A small solid-colour JPEG with a lighter band (seed pictures, avatar, QR stand-in). */
    static byte[] image(Color color) {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 120, 120);
        g.setColor(color.brighter());
        g.fillRect(0, 80, 120, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
