/*
 * Runs a GET off the calling thread, reads the whole body as UTF-8 text and builds the model by
 * reflection. parse creates an instance with its no-argument constructor and walks the class and
 * its superclasses. value converts each JSON value by the field's declared type, recursing into
 * parse for nested objects and into itself for list items. Results and errors are both posted back
 * to this handler, so onSuccess and onFailure run on the main thread whichever thread called
 * request.
 */
package com.renvenix.cms.server.network.handler;

import android.os.Handler;
import android.os.Looper;

import com.renvenix.cms.server.network.model.HttpResponseData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches a server reply, parses its JSON into a new instance of the model class (fields by
 * JSON key, nested objects and lists included) and answers with onSuccess or onFailure on the
 * main thread.
 */
public abstract class HttpRespParseHandler extends Handler {

    /**
     * Applied to both the connect and the read, so a stalled server ends in onFailure instead of
     * holding the worker thread.
     */
    private static final int TIMEOUT_MILLIS = 5000;

    /**
     * The class parse instantiates for each reply; its no-argument constructor may be private,
     * since parse makes it accessible.
     */
    private final Class<? extends HttpResponseData> modelClass;

    public HttpRespParseHandler(Class<? extends HttpResponseData> modelClass) {
        // Binding to the main looper is what makes post deliver callbacks on the UI thread, even
        // when the handler is built on another thread.
        super(Looper.getMainLooper());
        this.modelClass = modelClass;
    }

    public abstract void onSuccess(HttpResponseData model);

    public abstract void onFailure(Exception exception);

    /**
     * GETs the url on a background thread; a connection error, a status other than 2xx or a
     * reply that does not parse ends in onFailure.
     */
    public void request(final String url) {
        // Each call starts its own thread, so two requests on one handler can complete in either
        // order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MILLIS);
                    connection.setReadTimeout(TIMEOUT_MILLIS);
                    try {
                        // getInputStream throws for a 4xx or 5xx status, and the outer catch turns
                        // that into onFailure.
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                        in.close();
                        // The body must be one JSON object, or the JSONObject constructor throws
                        // here. For example, {"resultCode":0,"lastVersionCode":12} read into
                        // VersionInfoModel sets lastVersionCode directly and resultCode through
                        // the superclass walk.
                        final HttpResponseData model = (HttpResponseData) parse(new JSONObject(out.toString("UTF-8")), modelClass);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess(model);
                            }
                        });
                    } finally {
                        connection.disconnect();
                    }
                } catch (final Exception e) {
                    // The exception goes through post so failures reach onFailure on the main
                    // thread, the same way results reach onSuccess.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Static fields, absent keys and JSON nulls are skipped, leaving the field's initializer
     * value; JSON keys with no matching field are ignored.
     */
    private static Object parse(JSONObject json, Class<?> type) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object model = constructor.newInstance();
        // Stops before Object, so inherited fields such as those of HttpResponseData are filled as
        // well.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName()) || json.isNull(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                field.set(model, value(json.get(field.getName()), field.getType(), field.getGenericType()));
            }
        }
        return model;
    }

    /**
     * A type mismatch, such as a string where an int field expects a number, throws
     * ClassCastException, which request reports through onFailure. Narrowing truncates: 3.9 read
     * into an int field becomes 3.
     */
    private static Object value(Object json, Class<?> type, Type genericType) throws Exception {
        if (type == int.class || type == Integer.class) {
            return ((Number) json).intValue();
        } else if (type == long.class || type == Long.class) {
            return ((Number) json).longValue();
        } else if (type == boolean.class || type == Boolean.class) {
            return json;
        } else if (type == String.class) {
            return String.valueOf(json);
        } else if (List.class.isAssignableFrom(type)) {
            // Only the first type argument is read, and it must be a plain class: List<Foo> works,
            // while a raw List or a List<List<Foo>> fails this cast.
            Class<?> itemType = (Class<?>) ((ParameterizedType) genericType).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(value(array.get(i), itemType, itemType));
            }
            return list;
        }
        // Any other type is read as a nested JSON object into a new instance of that type.
        return parse((JSONObject) json, type);
    }
}
