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
	
	private float COLORS[] = { 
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

	public void uploadColors(){

		ByteBuffer cByteBuffer = ByteBuffer.allocateDirect(COLORS.length * 4);
		cByteBuffer.order(ByteOrder.nativeOrder());
		this.colorBuffer = cByteBuffer.asFloatBuffer();
		this.colorBuffer.put(COLORS).position(0);
	}

	public FloatBuffer getVertexBuffer(){
		return vertexBuffer;
	}

	public FloatBuffer getColorBuffer(){
		return colorBuffer;
	}

	public void setColor(float r, float g, float b, float a){
		COLORS[0]= r;
		COLORS[1]= g;
		COLORS[2]= b;
		COLORS[3]= a;
		COLORS[4]= r;
		COLORS[5]= g;
		COLORS[6]= b;
		COLORS[7]= a;
		COLORS[8]= r;
		COLORS[9]= g;
		COLORS[10]= b;
		COLORS[11]= a;
		COLORS[12]= r;
		COLORS[13]= g;
		COLORS[14]= b;
		COLORS[15]= a;
		this.uploadColors();
	}
}
