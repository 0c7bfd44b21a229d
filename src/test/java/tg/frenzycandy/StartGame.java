package tg.frenzycandy;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs MainActivity under Robolectric as a phone would, until the splash has given way
 * to the main page, and writes the screen to a PNG file. Run it with
 * mvn -B -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers="w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame
{
	@Test
	public void start() throws Exception
	{
		Phone phone=Phone.mainPage();
		File file=new File("target/screen.png").getAbsoluteFile();
		try (FileOutputStream out=new FileOutputStream(file))
		{
			phone.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + file);
	}
}
