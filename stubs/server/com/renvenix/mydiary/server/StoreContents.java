/*
 * Stand-in for the store part of the content server (CMS), which cannot be had: a catalogue of
 * placeholder wallpapers and stickers, answered through two contexts of StandInServer.
 *   GET /contents/list?query=<URL-encoded JSON of QueryMaker>  -> the matching contents, filtered
 *       by the query's EQ filters, ordered by its orderBy, paged by its paging (echoed back)
 *   GET /public/<type>/<file>.png                              -> the PNG, with Content-Length
 * Every item has a thumbnail and a full image of the exact sizes the app's ItemType expects, each
 * one solid rectangle in the colour of its category.
 */
package com.renvenix.mydiary.server;

import static com.renvenix.mydiary.server.StandInServer.send;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreContents {

    private static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;
    private static final String[] VARIANTS = {"note1", "note2", "kona"};

    /** type, thumb width, thumb height, image width, image height, then category and count pairs */
    private static final Object[][] CATALOGUE = {
            {"WallPaper", 160, 256, 800, 1280, "General", 5, "Today", 4, "Trip", 3, "Work", 2},
            {"Sticker", 120, 120, 240, 240, "General", 4, "Review", 3, "Cook", 3},
    };
    private static final Map<String, Color> COLORS = new HashMap<String, Color>();

    static {
        COLORS.put("General", new Color(0x4a90d9));
        COLORS.put("Today", new Color(0xe8a33c));
        COLORS.put("Review", new Color(0x8e5bc2));
        COLORS.put("Trip", new Color(0x3fae5a));
        COLORS.put("Work", new Color(0x6b6b6b));
        COLORS.put("Cook", new Color(0xd0453a));
    }

    private final List<Map<String, Object>> contents = new ArrayList<Map<String, Object>>();
    /** file path below /public -> width, height and colour of its image */
    private final Map<String, Object[]> files = new HashMap<String, Object[]>();

    /** Register dates count back a day per item from now, so the first items of each type are new. */
    private StoreContents() {
        long now = System.currentTimeMillis();
        for (Object[] type : CATALOGUE) {
            int number = 0;
            for (int i = 5; i < type.length; i += 2) {
                String category = (String) type[i];
                for (int n = 1; n <= (Integer) type[i + 1]; n++, number++) {
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("type", type[0]);
                    item.put("category", category);
                    item.put("title", category.toLowerCase() + n);
                    item.put("registerDate", now - number * DAY_MILLIS - contents.size());
                    String path = "/" + type[0] + "/" + category.toLowerCase() + n;
                    files.put(path + "_t.png", new Object[] {type[1], type[2], COLORS.get(category)});
                    files.put(path + ".png", new Object[] {type[3], type[4], COLORS.get(category).darker()});
                    item.put("path", path);
                    contents.add(item);
                }
            }
        }
    }

    /** Serves a new catalogue, dated from now, on the running StandInServer. */
    public static void register() {
        final StoreContents catalogue = new StoreContents();
        StandInServer.addContext("/contents/list", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
                    send(exchange, 200, "application/json; charset=utf-8",
                            catalogue.list(exchange.getRequestURI().getRawQuery(), host).toString().getBytes("UTF-8"));
                } catch (Exception e) {
                    send(exchange, 400, "text/plain", String.valueOf(e).getBytes("UTF-8"));
                }
            }
        });
        StandInServer.addContext("/public/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Object[] file = catalogue.files.get(exchange.getRequestURI().getPath().substring("/public".length()));
                if (file == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
                } else {
                    send(exchange, 200, "image/png", png((Integer) file[0], (Integer) file[1], (Color) file[2]));
                }
            }
        });
    }

    private JSONObject list(String rawQuery, String host) throws Exception {
        JSONObject query = new JSONObject();
        for (String parameter : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (parameter.startsWith("query=")) {
                query = new JSONObject(URLDecoder.decode(parameter.substring("query=".length()), "UTF-8"));
            }
        }
        List<Map<String, Object>> matches = new ArrayList<Map<String, Object>>();
        JSONArray filters = query.optJSONArray("query");
        for (Map<String, Object> item : contents) {
            boolean match = true;
            for (int i = 0; filters != null && i < filters.length(); i++) {
                JSONObject filter = filters.getJSONObject(i);
                if ("EQ".equals(filter.optString("operation"))
                        && !filter.optString("value").equals(String.valueOf(item.get(filter.optString("field"))))) {
                    match = false;
                }
            }
            if (match) {
                matches.add(item);
            }
        }
        JSONObject orderBy = query.optJSONObject("orderBy");
        if (orderBy != null) {
            final String field = orderBy.optString("field");
            final int sign = "DESC".equals(orderBy.optString("orderType")) ? -1 : 1;
            Collections.sort(matches, new Comparator<Map<String, Object>>() {
                @SuppressWarnings("unchecked")
                @Override
                public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                    return sign * ((Comparable<Object>) lhs.get(field)).compareTo(rhs.get(field));
                }
            });
        }
        int total = matches.size();
        JSONObject paging = query.optJSONObject("paging");
        if (paging != null) {
            int size = paging.getInt("pageSize");
            int from = Math.min(total, (paging.getInt("pageNum") - 1) * size);
            matches = matches.subList(from, Math.min(total, from + size));
        }
        JSONArray array = new JSONArray();
        for (Map<String, Object> item : matches) {
            JSONObject fieldSet = new JSONObject().put("type", item.get("type")).put("category", item.get("category"));
            for (String variant : VARIANTS) {
                fieldSet.put("thumbnail_" + variant, file(item.get("path") + "_t.png"));
                fieldSet.put("item_" + variant, file(item.get("path") + ".png"));
            }
            array.put(new JSONObject().put("contentsId", item.get("path")).put("title", item.get("title"))
                    .put("registerDate", item.get("registerDate")).put("contentsFieldSet", fieldSet));
        }
        return new JSONObject().put("resultCode", 0).put("resultMessage", "OK").put("totalCount", total)
                .put("publicContentsDomain", host + "/public").put("privateContentsDomain", host + "/private")
                .put("query", query).put("contents", array);
    }

    private JSONObject file(String path) throws Exception {
        return new JSONObject().put("fileName", path.substring(path.lastIndexOf('/') + 1)).put("auth", false)
                .put("filePath", path);
    }

    private static byte[] png(int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
