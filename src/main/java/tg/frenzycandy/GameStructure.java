package tg.frenzycandy;

public class GameStructure{
	
	protected float width,height,xStart,yStart,side;
	protected static final int DEPTH=9,NO_OF_CANDY=6;
	public GameStructure()
	{
		width=GameCanvas.width;
		height=GameCanvas.height;
		xStart=width*0.025f;
		yStart=height*0.3f;
		float Margin=0.3f;
		// Nine cells across. E.g. width 1080: xStart 27, side (1080-54)/9 = 114. Each loop pass
		// adds another 2.5% margin per side.
		side=(width-(xStart*2))/DEPTH;
		int m=1;
		// Widen the side margins until the board fits in the screen height
		while((height*0.95f)<(yStart+(side*(DEPTH+1))+side*Margin))
		{
			xStart=width*0.025f*m;
			side=(width-(xStart*2))/DEPTH;
			m=m+1;
		}	
	}
	
	
}
