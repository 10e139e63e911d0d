package android.support.v4.media;

import android.util.Log;
import android.webkit.WebView;

import chart.axis.IGridLineFactory;
import com.scichart.core.model.FloatValues;
import fix.message.FixCodec;
import fix.message.FixMessage;
import logs.LogFiles;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App helpers the shrinker parked here: the null-or-empty test, the log helpers, hex text for the
 * trade stream and the eService query, the FIX parse entry, the web view glue lookup, the
 * simplified half of the Chinese conversion table, and (as an instance) the grid line factory of
 * Y axes, whose lines run horizontally across the chart.
 */
public final class f_2 implements IGridLineFactory {

    /** Simplified characters; the character at the same index of g_2.TRADITIONAL is the traditional one. */
    public static final String SIMPLIFIED =
            "万与专业东丝两严个丰临为丽举义乐习书买乱争亚产亲亿仅从仑仓仪们价众优会伟传伤伦伪体余佣侠侧侨债倾偿储儿兑党兰关兴养兽内冈"
            + "册写军农冯冲决况冻净减凤凭击划则刚创删别剂剧劝办务动励劳势勋区医华协单卖卢卫却厂厅历压厦厨县参双发变叙号叶后吕吗启员呜咏"
            + "响哑问园围国图圆圣场坏块坚坛坝坟垄垒垦执扩扫扬扰抚抛抢护报担拟拥择挂挡挤挥捞损换据掷搁摄摆摇携数斗断无旧时旷昼显晋晒晓晕"
            + "暂术机杀杂权条来杨极构枪枫柜标栈栋树样档桥梦检椭楼横欢欧歼殴毁毕气汇汉汤沟没沦沪泪泻泽洁浅测济浏浑浓涂涛涝润涨渊渐渔温湾"
            + "湿溃滚满滤滥滨灭灯灵灾灿炉点炼烂烛烟热爱爷牍牵犹状独狭猎献环现琐电画畅疗疯监盖盘矿码础确碍碱礼祸离种积称稳穷窃竞笔笼筑签"
            + "简类粮紧纠红约级纪纬纯纱纲纳纵纷纸纹纺线练组细织终绍经绑结绕绘给络绝统继绩续绳维绵综绿缓编缘网罗罚罢职联聪肃肠肤肾肿胀胁"
            + "胜脉脏脑脚脱舰艰艺节芜苏范荐药获莱营萧蓝虑虽蚀补衬袭装见观规视览觉计订认讨让训议讯记讲许论设访证评识诉诊词译试诗诚话询该"
            + "详语误说请诸诺读课谁调谈谊谋谓谢谱贝负贡财责贤败账货质贩贪贫购贯贴贵贷贸费资赋赌赏赔赖赚赛赠赶趋跃践车轨转轮软轻载较辅辆"
            + "辈辉输辞辩边达迁过运还这进远违连迟适选逊递逻遗邮邻郑酝释鉴针钓钟钢钥钱铁铜银铸链销锁锅锋错锡锣键镇镜长门闭闯闲间闷闸闹闻"
            + "阁阅队阳阴阵阶际陆陈陕险随隐难雾静须顶项顺顾顿颁预领频题颜额风飞饭饮饰饱馆马驱驶驾验骑骗骤鱼鲜鸟鸡鸣麦黄齐龙";

    // Traditional partner of each entry of SIMPLIFIED, kept here so both tables change together.
    static final String TRADITIONAL =
            "萬與專業東絲兩嚴個豐臨為麗舉義樂習書買亂爭亞產親億僅從侖倉儀們價眾優會偉傳傷倫偽體餘傭俠側僑債傾償儲兒兌黨蘭關興養獸內岡"
            + "冊寫軍農馮衝決況凍淨減鳳憑擊劃則剛創刪別劑劇勸辦務動勵勞勢勳區醫華協單賣盧衛卻廠廳歷壓廈廚縣參雙發變敘號葉後呂嗎啟員嗚詠"
            + "響啞問園圍國圖圓聖場壞塊堅壇壩墳壟壘墾執擴掃揚擾撫拋搶護報擔擬擁擇掛擋擠揮撈損換據擲擱攝擺搖攜數鬥斷無舊時曠晝顯晉曬曉暈"
            + "暫術機殺雜權條來楊極構槍楓櫃標棧棟樹樣檔橋夢檢橢樓橫歡歐殲毆毀畢氣匯漢湯溝沒淪滬淚瀉澤潔淺測濟瀏渾濃塗濤澇潤漲淵漸漁溫灣"
            + "濕潰滾滿濾濫濱滅燈靈災燦爐點煉爛燭煙熱愛爺牘牽猶狀獨狹獵獻環現瑣電畫暢療瘋監蓋盤礦碼礎確礙鹼禮禍離種積稱穩窮竊競筆籠築簽"
            + "簡類糧緊糾紅約級紀緯純紗綱納縱紛紙紋紡線練組細織終紹經綁結繞繪給絡絕統繼績續繩維綿綜綠緩編緣網羅罰罷職聯聰肅腸膚腎腫脹脅"
            + "勝脈臟腦腳脫艦艱藝節蕪蘇範薦藥獲萊營蕭藍慮雖蝕補襯襲裝見觀規視覽覺計訂認討讓訓議訊記講許論設訪證評識訴診詞譯試詩誠話詢該"
            + "詳語誤說請諸諾讀課誰調談誼謀謂謝譜貝負貢財責賢敗賬貨質販貪貧購貫貼貴貸貿費資賦賭賞賠賴賺賽贈趕趨躍踐車軌轉輪軟輕載較輔輛"
            + "輩輝輸辭辯邊達遷過運還這進遠違連遲適選遜遞邏遺郵鄰鄭醞釋鑑針釣鐘鋼鑰錢鐵銅銀鑄鏈銷鎖鍋鋒錯錫鑼鍵鎮鏡長門閉闖閒間悶閘鬧聞"
            + "閣閱隊陽陰陣階際陸陳陝險隨隱難霧靜須頂項順顧頓頒預領頻題顏額風飛飯飲飾飽館馬驅駛駕驗騎騙驟魚鮮鳥雞鳴麥黃齊龍";

    public f_2() {
    }

    /** True when s is null or has no characters. */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    // Formats a log line: printf patterns ("%s"), MessageFormat patterns ("{0}"), or the
    // arguments appended after the text when the pattern has neither.
    static String format(String fmt, Object... args) {
        if (fmt == null) {
            fmt = "";
        }
        if (args == null || args.length == 0) {
            return fmt;
        }
        try {
            if (fmt.indexOf('%') >= 0) {
                return String.format(Locale.US, fmt, args);
            }
            if (fmt.contains("{0}")) {
                return MessageFormat.format(fmt, args);
            }
        } catch (RuntimeException e) {
            // A pattern that does not fit its arguments still logs the text and the values.
        }
        StringBuilder sb = new StringBuilder(fmt);
        for (Object a : args) {
            sb.append(' ').append(a);
        }
        return sb.toString();
    }

    /** Error line. */
    public static void logError(String tag, String fmt, Object... args) {
        log(Log.ERROR, tag == null ? "" : tag, format(fmt, args));
    }

    /** Debug line. */
    public static void logDebug(String tag, String fmt, Object... args) {
        log(Log.DEBUG, tag == null ? "" : tag, format(fmt, args));
    }

    /** Warning line. */
    public static void logWarning(String tag, String msg) {
        log(Log.WARN, tag == null ? "" : tag, msg == null ? "" : msg);
    }

    /**
     * Line with a level or category: a level named Error/Warn/Info/Verbose picks that priority,
     * anything else (a category) logs at debug. sub is the caller's sub-code, written first.
     */
    public static void logWithLevel(Object level, int sub, String tag, String fmt, Object... args) {
        String name = level == null ? "" : level.toString();
        String msg = "[" + name + ":" + sub + "] " + format(fmt, args);
        String t = tag == null ? "" : tag;
        switch (name) {
            case "Error":
                log(Log.ERROR, t, msg);
                break;
            case "Warn":
            case "Warning":
                log(Log.WARN, t, msg);
                break;
            case "Info":
                log(Log.INFO, t, msg);
                break;
            case "Verbose":
                log(Log.VERBOSE, t, msg);
                break;
            default:
                log(Log.DEBUG, t, msg);
                break;
        }
    }

    /** A line to the system log and, once the app has started, to logs/app.log, which Report attaches. */
    static synchronized void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
        File dir = LogFiles.getLogDirectory();
        if (dir == null) {
            return;
        }
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter out = new FileWriter(new File(dir, "app.log"), true)) {
            out.write(time + " " + "??VDIWEA".charAt(priority) + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.w("LogFiles", e);
        }
    }

    /**
     * Hex text to bytes (either case). Null, an odd length or a non-hex character gives null.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || (hex.length() & 1) != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /** Bytes to upper-case hex text; null gives null. The inverse of hexToBytes. */
    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        }
        final char[] digits = "0123456789ABCDEF".toCharArray();
        char[] out = new char[data.length * 2];
        for (int k = 0; k < data.length; k++) {
            out[2 * k] = digits[(data[k] >> 4) & 15];
            out[2 * k + 1] = digits[data[k] & 15];
        }
        return new String(out);
    }

    /** Parses a decrypted trade stream message (FIX tag=value text); null or empty gives null. */
    public static FixMessage parseTradeMessage(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return FixCodec.parse(data);
    }

    /**
     * Asks the installed web view provider for its support-library glue factory. Throws
     * ClassNotFoundException where the provider has no glue (as under a test host), which the
     * caller answers with its no-op factory.
     */
    public static InvocationHandler createWebViewProviderFactory() throws IllegalAccessException, InvocationTargetException,
            ClassNotFoundException, NoSuchMethodException {
        ClassLoader loader = WebView.class.getClassLoader();
        Class<?> glue = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, loader);
        Method create = glue.getDeclaredMethod("createWebViewProviderFactory");
        return (InvocationHandler) create.invoke(null);
    }

    /**
     * Y axis bands: every other gap between two major ticks, as left, top, right, bottom
     * quadruples spanning the chart width. No fill means no bands.
     */
    @Override
    public void buildBands(FloatValues out, FloatValues ticks, int length, Object fill, Object axis) {
        if (fill == null) {
            return;
        }
        float[] t = ticks.getItemsArray();
        int n = ticks.size();
        for (int k = 0; k + 1 < n; k += 2) {
            put(out, 0f, t[k], (float) length, t[k + 1]);
        }
    }

    /** Horizontal lines, one per tick, as x0, y0, x1, y1 quadruples across the chart width. */
    @Override
    public void buildLines(FloatValues out, FloatValues ticks, int length) {
        out.setSize(0);
        float[] t = ticks.getItemsArray();
        for (int k = 0; k < ticks.size(); k++) {
            put(out, 0f, t[k], (float) length, t[k]);
        }
    }

    /** Appends four values to a vertex buffer (shared with g_2). */
    static void put(FloatValues out, float a, float b, float c, float d) {
        int n = out.size();
        out.setSize(n + 4);
        float[] items = out.getItemsArray();
        items[n] = a;
        items[n + 1] = b;
        items[n + 2] = c;
        items[n + 3] = d;
    }
}
