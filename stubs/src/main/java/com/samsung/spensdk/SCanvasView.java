/*
 * Stand-in for the Samsung S Pen SDK (a device SDK that no package registry serves): a plain
 * replacement that lets the editor run, with only the members the app uses.
 */
package com.samsung.spensdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.samm.common.SObject;
import com.samsung.samm.common.SObjectImage;
import com.samsung.samm.common.SObjectText;
import com.samsung.samm.common.SOptionSCanvas;
import com.samsung.spensdk.applistener.HistoryUpdateListener;
import com.samsung.spensdk.applistener.SCanvasInitializeListener;
import com.samsung.spensdk.applistener.SObjectSelectListener;
import com.samsung.spensdk.applistener.SPenTouchListener;
import com.samsung.spensdk.applistener.SettingStrokeChangeListener;
import com.samsung.spensdk.applistener.SettingTextChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * A page canvas: a background, pen strokes drawn by touch, an eraser that removes the strokes it
 * touches, image and text objects, an undo/redo history and string tags. Modes: 10 pen, 11 eraser,
 * 12 text (a tap opens a text box, IME Done places the text). Setting panels 1 pen, 2 eraser and
 * 3 text are plain rows of buttons in the container the app hands over. A page is saved as a PNG
 * of the whole canvas; private chunks (spBg background, spFg strokes and objects, spTg tags) let
 * loadSAMMFile take it back as background, one drawing layer and tags. A plain PNG loads as the
 * background.
 */
public class SCanvasView extends FrameLayout {
	private static final int MODE_PEN = 10;
	private static final int MODE_ERASER = 11;
	private static final int MODE_TEXT = 12;
	/** Pixels per unit of SObjectText sizes. */
	private static final float TEXT_UNIT_PX = 4f;
	private static final String[] COLOR_NAMES = {"Black", "Red", "Blue", "Green"};
	private static final int[] COLORS = {0xFF000000, 0xFFD32F2F, 0xFF1976D2, 0xFF388E3C};
	private static final String[] WIDTH_NAMES = {"Thin", "Medium", "Thick"};

	private SCanvasInitializeListener initializeListener;
	private boolean initialized;
	private SPenTouchListener touchListener;
	private SettingStrokeChangeListener strokeListener;
	private SettingTextChangeListener textListener;
	private SObjectSelectListener selectListener;
	private HistoryUpdateListener historyListener;
	private final View[] settingViews = new View[4];

	private int canvasMode = MODE_PEN;
	private int strokeStyle;
	private int strokeWidth = 4;
	private int strokeColor = 0xFF000000;
	private int eraserWidth = 20;
	private int textColor = 0xFF000000;
	private int textSize = 10;

	private Bitmap background;
	/** Strokes, SObjectImage and SObjectText, bottom first; none of them changes once added. */
	private ArrayList<Object> items = new ArrayList<Object>();
	private final ArrayList<ArrayList<Object>> history = new ArrayList<ArrayList<Object>>();
	private int historyPosition;
	private final ArrayList<String> tags = new ArrayList<String>();
	private Stroke stroke;
	private boolean erased;
	private EditText textInput;

	public SCanvasView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		history.add(new ArrayList<Object>());
	}

	/** The listener is called once, posted after the view is attached and laid out. */
	public void setSCanvasInitializeListener(SCanvasInitializeListener listener) {
		initializeListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postInitialized();
	}

	private void postInitialized() {
		post(new Runnable() {
			@Override
			public void run() {
				if (initializeListener != null && !initialized) {
					initialized = true;
					initializeListener.onInitialized();
				}
			}
		});
	}

	public void setSPenTouchListener(SPenTouchListener listener) {
		touchListener = listener;
	}

	public void setSettingStrokeChangeListener(SettingStrokeChangeListener listener) {
		strokeListener = listener;
	}

	public void setSettingTextChangeListener(SettingTextChangeListener listener) {
		textListener = listener;
	}

	public void setSObjectSelectListener(SObjectSelectListener listener) {
		selectListener = listener;
	}

	public void setHistoryUpdateListener(HistoryUpdateListener listener) {
		historyListener = listener;
	}

	/** Adds the hidden pen, eraser and text panels to the container; titles come from the map. */
	public boolean createSettingView(ViewGroup container, HashMap<String, Integer> resourceMap,
			HashMap<String, String> stringMap) {
		LinearLayout pen = addPanel(container, 1, resourceMap, "R.string.pen_settings");
		addRow(pen, COLOR_NAMES, COLORS, new Choice() {
			public void choose(int value) {
				strokeColor = value;
				if (strokeListener != null) strokeListener.onStrokeColorChanged(value);
			}
		});
		addRow(pen, new String[] {"Pen", "Crayon", "Marker", "Brush"}, new int[] {0, 1, 2, 6}, new Choice() {
			public void choose(int value) {
				strokeStyle = value;
				if (strokeListener != null) strokeListener.onStrokeStyleChanged(value);
			}
		});
		addRow(pen, WIDTH_NAMES, new int[] {2, 6, 12}, new Choice() {
			public void choose(int value) {
				strokeWidth = value;
				if (strokeListener != null) strokeListener.onStrokeWidthChanged(value);
			}
		});
		LinearLayout eraser = addPanel(container, 2, resourceMap, "R.string.eraser_settings");
		addRow(eraser, WIDTH_NAMES, new int[] {10, 20, 40}, new Choice() {
			public void choose(int value) {
				eraserWidth = value;
				if (strokeListener != null) strokeListener.onEraserWidthChanged(value);
			}
		});
		addRow(eraser, new String[] {title(resourceMap, "R.string.clear_all")}, new int[] {0}, new Choice() {
			public void choose(int value) {
				clearScreen(true);
				if (strokeListener != null) strokeListener.onClearAll(false);
			}
		});
		LinearLayout text = addPanel(container, 3, resourceMap, "R.string.text_settings");
		addRow(text, COLOR_NAMES, COLORS, new Choice() {
			public void choose(int value) {
				textColor = value;
				if (textListener != null) textListener.onTextColorChanged(value);
			}
		});
		addRow(text, new String[] {"Small", "Medium", "Large"}, new int[] {7, 10, 14}, new Choice() {
			public void choose(int value) {
				textSize = value;
				if (textListener != null) textListener.onTextSizeChanged(value);
			}
		});
		return true;
	}

	private interface Choice {
		void choose(int value);
	}

	private String title(HashMap<String, Integer> resourceMap, String key) {
		Integer id = resourceMap == null ? null : resourceMap.get(key);
		return id != null ? getResources().getString(id) : key.substring(key.lastIndexOf('.') + 1);
	}

	private LinearLayout addPanel(ViewGroup container, int type, HashMap<String, Integer> resourceMap, String key) {
		LinearLayout panel = new LinearLayout(getContext());
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		panel.setVisibility(GONE);
		TextView title = new TextView(getContext());
		title.setTextColor(Color.BLACK);
		title.setText(title(resourceMap, key));
		panel.addView(title);
		container.addView(panel, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		settingViews[type] = panel;
		return panel;
	}

	private void addRow(LinearLayout panel, String[] labels, int[] values, final Choice choice) {
		LinearLayout row = new LinearLayout(getContext());
		for (int i = 0; i < labels.length; i++) {
			final int value = values[i];
			Button button = new Button(getContext());
			button.setText(labels[i]);
			if (values == COLORS) {
				button.setBackgroundColor(value);
				button.setTextColor(Color.WHITE);
			}
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					choice.choose(value);
				}
			});
			row.addView(button);
		}
		panel.addView(row);
	}

	/** 1 pen, 2 eraser, 3 text. */
	public void showSettingView(int type, boolean show) {
		if (settingViews[type] != null) {
			settingViews[type].setVisibility(show ? VISIBLE : GONE);
		}
	}

	public boolean isSettingViewVisible(int type) {
		return settingViews[type] != null && settingViews[type].getVisibility() == VISIBLE;
	}

	/** The stand-in's panels have one size. */
	public void setSettingViewSizeOption(int type, int option) {
	}

	/** Style 0 pen, 1 crayon, 2 marker (half transparent), 6 and 7 brush. */
	public void setSettingStrokeInfo(int style, int width, int color) {
		strokeStyle = style;
		strokeWidth = width;
		strokeColor = color;
	}

	public void setCanvasMode(int mode) {
		commitText();
		canvasMode = mode;
	}

	public int getCanvasMode() {
		return canvasMode;
	}

	/** The loads of this stand-in are quick and show no progress dialog. */
	public void setProgressDialogSetting(String title, String message, int style, boolean cancelable) {
	}

	/** Pages are always saved at the canvas size. */
	public void setOption(SOptionSCanvas option) {
	}

	/** Keeps a copy: callers recycle the bitmap they pass. */
	public boolean setBGImage(Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		background = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		invalidate();
		return true;
	}

	/** Places a copy of the object's bitmap in its rectangle. */
	public boolean insertSAMMImage(SObjectImage image, boolean select) {
		if (image.getImageBitmap() == null) {
			return false;
		}
		image.setImageBitmap(image.getImageBitmap().copy(Bitmap.Config.ARGB_8888, false));
		return insert(image, select);
	}

	public boolean insertSAMMText(SObjectText text, boolean select) {
		return insert(text, select);
	}

	private boolean insert(Object object, boolean select) {
		items.add(object);
		record();
		if (select && selectListener != null) {
			selectListener.onSObjectSelected((SObject) object, true);
		}
		return true;
	}

	/** Null when the page has no tags. */
	public String[] getTags() {
		return tags.isEmpty() ? null : tags.toArray(new String[tags.size()]);
	}

	public void addTag(String tag) {
		tags.add(tag);
	}

	public void removeTag(String tag) {
		tags.remove(tag);
	}

	/** Removes every stroke and object, keeping the background; a step that can't be undone starts a new history. */
	public boolean clearScreen(boolean undoable) {
		commitText();
		items = new ArrayList<Object>();
		if (undoable) {
			record();
		} else {
			resetHistory();
		}
		return true;
	}

	public boolean undo() {
		if (historyPosition == 0) {
			return false;
		}
		historyPosition--;
		items = new ArrayList<Object>(history.get(historyPosition));
		notifyHistory();
		return true;
	}

	public boolean redo() {
		if (historyPosition == history.size() - 1) {
			return false;
		}
		historyPosition++;
		items = new ArrayList<Object>(history.get(historyPosition));
		notifyHistory();
		return true;
	}

	private void record() {
		history.subList(historyPosition + 1, history.size()).clear();
		history.add(new ArrayList<Object>(items));
		historyPosition++;
		notifyHistory();
	}

	private void resetHistory() {
		history.clear();
		history.add(new ArrayList<Object>(items));
		historyPosition = 0;
		notifyHistory();
	}

	private void notifyHistory() {
		invalidate();
		if (historyListener != null) {
			historyListener.onHistoryChanged(historyPosition > 0, historyPosition < history.size() - 1);
		}
	}

	/** The whole canvas, or only strokes and objects on transparency. */
	public Bitmap getCanvasBitmap(boolean onlyForeground) {
		commitText();
		return compose(!onlyForeground, canvasWidth(), canvasHeight());
	}

	/** PNG of the strokes and objects on transparency, large enough for every object. */
	public byte[] getSCanvasBitmapData() {
		RectF bounds = new RectF(0, 0, canvasWidth(), canvasHeight());
		for (Object item : items) {
			if (item instanceof SObject) {
				bounds.union(((SObject) item).getRect());
			}
		}
		return png(compose(false, (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom)));
	}

	public boolean saveSAMMFile(String path) {
		commitText();
		Map<String, byte[]> chunks = new LinkedHashMap<String, byte[]>();
		if (background != null) {
			chunks.put("spBg", png(background));
		}
		chunks.put("spFg", png(compose(false, canvasWidth(), canvasHeight())));
		chunks.put("spTg", join(tags).getBytes(StandardCharsets.UTF_8));
		byte[] page = png(compose(true, canvasWidth(), canvasHeight()));
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				out.write(withChunks(page, chunks));
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Replaces the page with the file's; false when it can't be read as an image. */
	public boolean loadSAMMFile(String path, boolean a, boolean b, boolean c) {
		commitText();
		byte[] data;
		try {
			data = Files.readAllBytes(new File(path).toPath());
		} catch (IOException e) {
			return false;
		}
		Bitmap page = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (page == null) {
			return false;
		}
		Map<String, byte[]> chunks = readChunks(data);
		items = new ArrayList<Object>();
		tags.clear();
		if (chunks.containsKey("spFg")) {
			background = chunks.containsKey("spBg") ? decode(chunks.get("spBg")) : null;
			SObjectImage layer = new SObjectImage();
			layer.setImageBitmap(decode(chunks.get("spFg")));
			layer.setRect(new RectF(0, 0, page.getWidth(), page.getHeight()));
			items.add(layer);
			String tagText = new String(chunks.get("spTg"), StandardCharsets.UTF_8);
			if (tagText.length() > 0) {
				tags.addAll(Arrays.asList(tagText.split("\n")));
			}
		} else {
			background = page;
		}
		resetHistory();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchListener != null) {
			int tool = ev.getToolType(0);
			boolean handled = tool == MotionEvent.TOOL_TYPE_STYLUS ? touchListener.onTouchPen(this, ev)
					: tool == MotionEvent.TOOL_TYPE_ERASER ? touchListener.onTouchPenEraser(this, ev)
					: touchListener.onTouchFinger(this, ev);
			if (handled) {
				return true;
			}
		}
		float x = ev.getX();
		float y = ev.getY();
		int action = ev.getActionMasked();
		if (canvasMode == MODE_TEXT) {
			if (action == MotionEvent.ACTION_UP) {
				openTextInput(x, y);
			}
		} else if (canvasMode == MODE_ERASER) {
			erased |= erase(x, y);
			if (action == MotionEvent.ACTION_UP && erased) {
				erased = false;
				record();
			}
		} else if (action == MotionEvent.ACTION_DOWN) {
			stroke = new Stroke(strokeColor, strokeStyle, strokeWidth, x, y);
		} else if (stroke != null) {
			stroke.lineTo(x, y);
			if (action == MotionEvent.ACTION_UP) {
				items.add(stroke);
				stroke = null;
				record();
			}
		}
		invalidate();
		return true;
	}

	private boolean erase(float x, float y) {
		boolean removed = false;
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i) instanceof Stroke && ((Stroke) items.get(i)).touches(x, y, eraserWidth / 2f)) {
				items.remove(i);
				removed = true;
			}
		}
		return removed;
	}

	private void openTextInput(float x, float y) {
		commitText();
		EditText input = new EditText(getContext());
		input.setTextColor(textColor);
		input.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * TEXT_UNIT_PX);
		input.setSingleLine(true);
		input.setImeOptions(EditorInfo.IME_ACTION_DONE);
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
				commitText();
				return true;
			}
		});
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) x;
		params.topMargin = (int) y;
		addView(input, params);
		input.requestFocus();
		textInput = input;
	}

	private void commitText() {
		EditText input = textInput;
		if (input == null) {
			return;
		}
		textInput = null;
		removeView(input);
		if (input.getText().length() > 0) {
			LayoutParams params = (LayoutParams) input.getLayoutParams();
			SObjectText text = new SObjectText();
			text.setText(input.getText().toString());
			text.setColor(textColor);
			text.setSize(textSize);
			text.setRect(new RectF(params.leftMargin, params.topMargin, canvasWidth(), canvasHeight()));
			insertSAMMText(text, false);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint(canvas, true, getWidth(), getHeight());
		if (stroke != null) {
			canvas.drawPath(stroke.path, stroke.paint);
		}
	}

	private int canvasWidth() {
		return getWidth() > 0 ? getWidth() : background != null ? background.getWidth() : 1;
	}

	private int canvasHeight() {
		return getHeight() > 0 ? getHeight() : background != null ? background.getHeight() : 1;
	}

	private Bitmap compose(boolean withBackground, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
		paint(new Canvas(bitmap), withBackground, width, height);
		return bitmap;
	}

	private void paint(Canvas canvas, boolean withBackground, int width, int height) {
		if (withBackground && background != null) {
			canvas.drawBitmap(background, null, new Rect(0, 0, width, height), null);
		}
		for (Object item : items) {
			if (item instanceof Stroke) {
				canvas.drawPath(((Stroke) item).path, ((Stroke) item).paint);
			} else if (item instanceof SObjectImage) {
				SObjectImage image = (SObjectImage) item;
				canvas.drawBitmap(image.getImageBitmap(), null, image.getRect(), null);
			} else {
				SObjectText text = (SObjectText) item;
				TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(text.getColor());
				paint.setTextSize(text.getSize() * TEXT_UNIT_PX);
				paint.setTypeface(Typeface.defaultFromStyle(text.getStyle()));
				RectF rect = text.getRect();
				StaticLayout layout = StaticLayout.Builder.obtain(text.getText(), 0, text.getText().length(), paint,
						Math.max(1, (int) Math.abs(rect.width()))).build();
				canvas.save();
				canvas.translate(rect.left, rect.top);
				layout.draw(canvas);
				canvas.restore();
			}
		}
	}

	private static String join(ArrayList<String> strings) {
		StringBuilder joined = new StringBuilder();
		for (String s : strings) {
			joined.append(joined.length() > 0 ? "\n" : "").append(s);
		}
		return joined.toString();
	}

	private static byte[] png(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static Bitmap decode(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** The PNG's chunks by type; empty when the data is no PNG. */
	private static Map<String, byte[]> readChunks(byte[] png) {
		Map<String, byte[]> chunks = new LinkedHashMap<String, byte[]>();
		ByteBuffer buffer = ByteBuffer.wrap(png);
		if (png.length < 8) {
			return chunks;
		}
		buffer.position(8);
		while (buffer.remaining() >= 12) {
			int length = buffer.getInt();
			byte[] type = new byte[4];
			buffer.get(type);
			if (length < 0 || length + 4 > buffer.remaining()) {
				break;
			}
			byte[] data = new byte[length];
			buffer.get(data);
			buffer.getInt();
			chunks.put(new String(type, StandardCharsets.US_ASCII), data);
		}
		return chunks;
	}

	/** The PNG with the chunks written before its IEND chunk. */
	private static byte[] withChunks(byte[] png, Map<String, byte[]> chunks) throws IOException {
		if (png.length < 12 || !"IEND".equals(new String(png, png.length - 8, 4, StandardCharsets.US_ASCII))) {
			return png;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(png, 0, png.length - 12);
		for (Map.Entry<String, byte[]> chunk : chunks.entrySet()) {
			byte[] type = chunk.getKey().getBytes(StandardCharsets.US_ASCII);
			CRC32 crc = new CRC32();
			crc.update(type);
			crc.update(chunk.getValue());
			out.writeInt(chunk.getValue().length);
			out.write(type);
			out.write(chunk.getValue());
			out.writeInt((int) crc.getValue());
		}
		out.write(png, png.length - 12, 12);
		return bytes.toByteArray();
	}

	/** A finished pen line. */
	private static class Stroke {
		final Path path = new Path();
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		final ArrayList<PointF> points = new ArrayList<PointF>();

		Stroke(int color, int style, int width, float x, float y) {
			paint.setColor(color);
			if (style == 2) {
				paint.setAlpha(Color.alpha(color) / 2);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(width);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.ROUND);
			path.moveTo(x, y);
			points.add(new PointF(x, y));
		}

		void lineTo(float x, float y) {
			path.lineTo(x, y);
			points.add(new PointF(x, y));
		}

		/** Whether a circle of the radius at (x, y) touches the line. */
		boolean touches(float x, float y, float radius) {
			float reach = radius + paint.getStrokeWidth() / 2;
			for (int i = 0; i < points.size(); i++) {
				PointF a = points.get(i);
				PointF b = points.get(Math.min(i + 1, points.size() - 1));
				float dx = b.x - a.x;
				float dy = b.y - a.y;
				float lengthSquared = dx * dx + dy * dy;
				float t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / lengthSquared));
				if (Math.hypot(a.x + t * dx - x, a.y + t * dy - y) <= reach) {
					return true;
				}
			}
			return false;
		}
	}
}
