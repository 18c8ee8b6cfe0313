/*
 * Keeps a square of side 1 centred on the origin, plus one RGBA colour per vertex, in direct
 * native-order float buffers ready to hand to a graphics API. The vertices are ordered so the
 * triples 0-1-2 and 1-2-3 cover the two halves of the square. setColor rewrites all four vertex
 * colours and rebuilds the colour buffer, so callers must fetch getColorBuffer again afterwards.
 */
package pl.sybebex.flashlight.modules.visualizations.geometry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Quad {

	private static final float VERTICES[] = {
		-0.5f, -0.5f, 0.0f, 
		0.5f, -0.5f, 0.0f,
		-0.5f,  0.5f, 0.0f,
		0.5f,  0.5f, 0.0f
	};
	
	private float colors[] = { 
		1.0f, 0.0f, 0.0f, 0.5f, 
		1.0f, 0.0f, 0.0f, 0.3f,
		1.0f, 0.4f, 0.0f, 0.2f,
		1.0f, 1.0f, 0.0f, 0.1f
	};

	private final int vertexCount = 4;
	private final FloatBuffer vertexBuffer;
	private FloatBuffer colorBuffer;

	public Quad() {
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(VERTICES.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		this.vertexBuffer = byteBuffer.asFloatBuffer();
		this.vertexBuffer.put(VERTICES).position(0);

		this.uploadColors();
	}

	/**
	 * Allocates a fresh buffer on each call, so a buffer obtained earlier keeps the old colours.
	 */
	public void uploadColors(){

		ByteBuffer colorByteBuffer = ByteBuffer.allocateDirect(colors.length * 4);
		colorByteBuffer.order(ByteOrder.nativeOrder());
		this.colorBuffer = colorByteBuffer.asFloatBuffer();
		this.colorBuffer.put(colors).position(0);
	}

	public FloatBuffer getVertexBuffer(){
		return vertexBuffer;
	}

	public FloatBuffer getColorBuffer(){
		return colorBuffer;
	}

	public void setColor(float r, float g, float b, float a){
		colors[0]= r;
		colors[1]= g;
		colors[2]= b;
		colors[3]= a;
		colors[4]= r;
		colors[5]= g;
		colors[6]= b;
		colors[7]= a;
		colors[8]= r;
		colors[9]= g;
		colors[10]= b;
		colors[11]= a;
		colors[12]= r;
		colors[13]= g;
		colors[14]= b;
		colors[15]= a;
		this.uploadColors();
	}
}
