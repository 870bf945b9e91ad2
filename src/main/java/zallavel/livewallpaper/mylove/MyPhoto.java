package zallavel.livewallpaper.mylove;

/**
 * The photo screen for the user's own photo: MyPhotoLove's screen, saving beside imagelove.png.
 */
public class MyPhoto extends MyPhotoLove {

	@Override
	String imageName() {
		// The wallpaper draws this file in its left column.
		return "imageme.png";
	}
}
