package zallavel.livewallpaper.mylove;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Frames a picture in a border of 20 px, as the editor's first preview does; outside the frame's
 * shape the result is transparent.
 */
public class MyBitmpPro {

	private static final int BORDER = 20;

	/** Rounded corners of cornerSize dp, turned into pixels with the display density. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int color, int cornerSize, Context context) {
		float radius = cornerSize * context.getResources().getDisplayMetrics().density;
		return frame(bitmap, color, bitmap.getWidth(), bitmap.getHeight(), radius);
	}

	/** The centred circle of the picture inside a ring. */
	public static Bitmap setBoderAndCircleImage(Bitmap bitmap, int color) {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// For a 300x200 picture the side is 200, the output 240x240 and the radius 100 + 20 = 120,
		// so the whole frame becomes a circle.
		return frame(bitmap, color, side, side, side / 2f + BORDER);
	}

	/** The centred width x height of the picture, its outer corners of the given radius. */
	private static Bitmap frame(Bitmap bitmap, int color, int width, int height, float radius) {
		Bitmap output = Bitmap.createBitmap(width + 2 * BORDER, height + 2 * BORDER, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
		border.setColor(color);
		canvas.drawRoundRect(new RectF(0, 0, output.getWidth(), output.getHeight()), radius, radius, border);

		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix shift = new Matrix();
		// Centres the crop. A 300x200 picture cut to 200x200 moves 50 left, then 20 right for the
		// border: the x shift is -30.
		shift.setTranslate(BORDER - (bitmap.getWidth() - width) / 2f, BORDER - (bitmap.getHeight() - height) / 2f);
		shader.setLocalMatrix(shift);
		Paint picture = new Paint(Paint.ANTI_ALIAS_FLAG);
		picture.setShader(shader);
		// The inner corner follows the outer one, 20 px in. A radius under the border gives square
		// picture corners inside rounded ones.
		float inner = Math.max(radius - BORDER, 0);
		canvas.drawRoundRect(new RectF(BORDER, BORDER, BORDER + width, BORDER + height), inner, inner, picture);
		return output;
	}
}
