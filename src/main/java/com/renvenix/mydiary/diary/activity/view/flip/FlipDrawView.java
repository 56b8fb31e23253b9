/*
 * Renders one page as a 26 by 26 vertex grid spanning 0..1 in x and y, bending the columns past
 * curlCirclePosition around a circle of radius RADIUS into z to form the curl. The constructor
 * builds the flat grid and the shared triangle index list; setDrawViewVertices and
 * setLastPageTexture mark the mesh dirty so draw rebuilds vertices, texture coordinates and the
 * quad index buffer before drawing. draw then renders the mesh with the page texture, a last-page
 * quad for index -1 and a shadow strip beside the curl edge, each only when its texture is valid.
 */
package com.renvenix.mydiary.diary.activity.view.flip;

import android.util.FloatMath;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class FlipDrawView {
	public static final int GRID = 25;
	private FloatBuffer vertexBuffer;
	private ShortBuffer indexBuffer;
	private FloatBuffer textureBuffer;
	private float[] drawViewVertices;
	private Texture texture;
	private Texture lastPageTexture;
	private Texture shadowTexture;
	private boolean dirty = false;
	private ShortBuffer indexArrayBuffer;

	private final float RADIUS = 0.2f;
	/**
	 * Column where the curl starts, in grid units; at GRID no column is bent and the shadow strip
	 * is skipped.
	 */
	public float curlCirclePosition = GRID;
	/**
	 * Hold the x and z of the last vertex computed, the top-right corner at i = j = GRID, which
	 * positions the shadow strip.
	 */
	private float lastX = 0;
	private float lastZ = 0;
	/**
	 * xyz for each of the (GRID+1)^2 = 676 grid vertices; textures holds a uv pair for each of the
	 * same vertices.
	 */
	private float[] vertices = new float[(GRID + 1) * (GRID + 1) * 3];
	private float[] textures = new float[(GRID + 1) * (GRID + 1) * 2];
	/**
	 * Six indices per cell, 25*25*6 = 3750 in all; the largest index, 675, fits in a short.
	 */
	private short[] indicesArray = new short[GRID * GRID * 2 * 3];

	// two triangles forming a quad
	private short indices[] = { 0, 1, 2, 0, 2, 3 };

	public FlipDrawView() {
		calculateVerticesCoords();
		calculateFacesCoords();
		calculateTextureCoords();
		ByteBuffer.allocateDirect(textures.length * 4);
		indexArrayBuffer = ByteBuffer.allocateDirect(indicesArray.length * 4).order(ByteOrder.nativeOrder()).asShortBuffer();
		indexArrayBuffer.put(indicesArray);
		indexArrayBuffer.position(0);
	}

	// generates the coordinates of the vertices
	public void calculateVerticesCoords() {
		for (int i = 0; i <= GRID; i++) {
			for (int j = 0; j <= GRID; j++) {
				int vertices_pos = (i * (GRID + 1) + j) * 3;
				// Columns past the curl wrap around the circle: with curlCirclePosition 20 and j
				// 25 the angle is 5*0.2 = 1 rad, so x = 0.8 + sin(1)*0.2 ≈ 0.968 and z = 0.2*(1 -
				// cos(1)) ≈ 0.092.
				if (j > curlCirclePosition) {
					float x = curlCirclePosition / GRID + FloatMath.sin((j - curlCirclePosition) * RADIUS) * RADIUS;
					float z = RADIUS * (1 - FloatMath.cos((j - curlCirclePosition) * RADIUS));
					vertices[vertices_pos] = lastX = x;
					vertices[vertices_pos + 2] = lastZ = z;
				} else {
					vertices[vertices_pos] = lastX = j / (float) GRID;
					vertices[vertices_pos + 2] = lastZ = 0;
				}
				vertices[vertices_pos + 1] = i / (float) GRID;
			}
		}
		// OpenGL reads vertex arrays from native-order direct memory, so a fresh direct buffer is
		// filled on each call.
		vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);
	}

	private void calculateFacesCoords() {
		for (int i = 0; i < GRID; i++) {
			for (int j = 0; j < GRID; j++) {
				// Cell (0,0) yields triangles 0,1,26 and 1,27,26, both counter-clockwise in the xy
				// plane to match glFrontFace(GL_CCW).
				int indices_pos = (i * GRID + j) * 2 * 3;
				indicesArray[indices_pos + 0] = (short) (i * (GRID + 1) + j);
				indicesArray[indices_pos + 1] = (short) (i * (GRID + 1) + j + 1);
				indicesArray[indices_pos + 2] = (short) ((i + 1) * (GRID + 1) + j);
				indicesArray[indices_pos + 3] = (short) (i * (GRID + 1) + j + 1);
				indicesArray[indices_pos + 4] = (short) ((i + 1) * (GRID + 1) + j + 1);
				indicesArray[indices_pos + 5] = (short) ((i + 1) * (GRID + 1) + j);
			}
		}
	}

	// generates the texture coordinates
	private void calculateTextureCoords() {
		// Does nothing until a page texture is set, and only fills the buffer once per instance;
		// later calls keep the existing coordinates even if a different texture is set.
		if (this.texture == null || textureBuffer != null)
			return;
		// Limits uv to the used part of the bitmap, e.g. a width of 480 in a 512-wide bitmap gives
		// 0.9375.
		float texScaleX = (float) texture.getWidth() / texture.getBitmapWidth();
		float texScaleY = (float) texture.getHeight() / texture.getBitmapHeight();
		for (int i = 0; i <= GRID; i++) {
			for (int j = 0; j <= GRID; j++) {
				int texture_pos = (i * (GRID + 1) + j) * 2;
				textures[texture_pos + 0] = j / (float) GRID * texScaleX;
				// v runs opposite to the grid rows: row 0 takes texScaleY and row GRID takes 0.
				textures[texture_pos + 1] = (1 - i / (float) GRID) * texScaleY;
			}
		}
		textureBuffer = ByteBuffer.allocateDirect(textures.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		textureBuffer.put(textures);
		textureBuffer.position(0);
	}

	// draws the page mesh, then the last-page and shadow quads when needed
	public void draw(GL10 gl, int index) {
		// No method here clears dirty, so once either setter has been called every frame rebuilds
		// the mesh, which is how a changed curlCirclePosition reaches the screen.
		if (dirty)
			updateVertices();
		// Nothing is drawn until buildTexture has supplied page vertices; texture must already be
		// set then, since its id is bound without a check.
		if (drawViewVertices != null) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.getId()[0]);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glFrontFace(GL10.GL_CCW);
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
			// draw the vertices as triangles, based on the Index Buffer information
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesArray.length, GL10.GL_UNSIGNED_SHORT, indexArrayBuffer);
			if (index == -1 && Texture.isValidTexture(lastPageTexture)) {
				// Element 9 is the page width w, so this is 1 - lastPageWidth / w: with w 480 and
				// a 120-wide image the quad spans x 0.75 to 1 along the right edge.
				float width_ratio = drawViewVertices[9] / drawViewVertices[9] - (float) lastPageTexture.getWidth() / drawViewVertices[9];
				float[] lastPageVertices = new float[] { width_ratio, 1, width_ratio, 0, 1, 0, 1, 1 };
				gl.glBindTexture(GL10.GL_TEXTURE_2D, lastPageTexture.getId()[0]);
				gl.glVertexPointer(2, GL10.GL_FLOAT, 0, FlipDrawView.toFloatBuffer(lastPageVertices));
				float texScaleX = (float) lastPageTexture.getWidth() / lastPageTexture.getBitmapWidth();
				float texScaleY = (float) lastPageTexture.getHeight() / lastPageTexture.getBitmapHeight();
				float[] fexCoords = new float[] { 0, 0, 0, texScaleY, texScaleX, texScaleY, texScaleX, 0 };
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, FlipDrawView.toFloatBuffer(fexCoords));
				gl.glDrawElements(GL10.GL_TRIANGLES, indices.length, GL10.GL_UNSIGNED_SHORT, indexBuffer);
			}
			if (curlCirclePosition < GRID
					&& Texture.isValidTexture(shadowTexture)) {
				// A strip 24 texture pixels wide, converted to page units through w, ending at the
				// curl's last x and lying at its depth lastZ.
				float[] shadowVertices = new float[] { lastX - 24.0f / drawViewVertices[9], 1, lastZ, lastX - 24.0f / drawViewVertices[9], 0, lastZ, lastX, 0, lastZ, lastX, 1, lastZ };
				gl.glBindTexture(GL10.GL_TEXTURE_2D, shadowTexture.getId()[0]);
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, FlipDrawView.toFloatBuffer(shadowVertices));
				float texScaleX = (float) shadowTexture.getWidth() / shadowTexture.getBitmapWidth();
				float texScaleY = (float) shadowTexture.getHeight() / shadowTexture.getBitmapHeight();
				float[] fexCoords = new float[] { texScaleX, texScaleY, texScaleX, 0, 0, 0, 0, texScaleY };
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, FlipDrawView.toFloatBuffer(fexCoords));
				gl.glDrawElements(GL10.GL_TRIANGLES, indices.length, GL10.GL_UNSIGNED_SHORT, indexBuffer);
			}
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisable(GL10.GL_BLEND);
		}
	}

	public Texture getTexture() {
		return texture;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	public Texture getLastPageTexture() {
		return lastPageTexture;
	}

	public void setLastPageTexture(Texture lastPageTexture) {
		this.lastPageTexture = lastPageTexture;
		dirty = true;
	}

	public float[] getDrawViewVertices() {
		return drawViewVertices;
	}

	public void setDrawViewVertices(float[] drawViewVertices) {
		this.drawViewVertices = drawViewVertices;
		dirty = true;
	}

	public void setShadowTexture(Texture shadowTexture) {
		this.shadowTexture = shadowTexture;
	}

	// update vertex and texture coordinates and the quad indices (indexBuffer)
	private void updateVertices() {
		calculateVerticesCoords();
		calculateTextureCoords();
		// indexBuffer for the quads is created only here, so the last-page and shadow draws depend
		// on at least one dirty pass having run.
		indexBuffer = toShortBuffer(indices);
	}

	// boiler-plate code
	public static FloatBuffer toFloatBuffer(float[] vs) {
		// Four bytes per float in native order, rewound so GL reads from the start; toShortBuffer
		// does the same with two bytes per short.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vs.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer buffer = vbb.asFloatBuffer();
		buffer.put(vs);
		buffer.position(0);
		return buffer;
	}

	// boiler-plate code
	public static ShortBuffer toShortBuffer(short[] vs) {
		ByteBuffer vbb = ByteBuffer.allocateDirect(vs.length * 2);
		vbb.order(ByteOrder.nativeOrder());
		ShortBuffer buffer = vbb.asShortBuffer();
		buffer.put(vs);
		buffer.position(0);
		return buffer;
	}
}
