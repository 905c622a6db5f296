package dormerix.project_gameplay;

class CGRainDrop
{
	public int x;
	public long y;
	public int startSize;
	public long startTime;

	// y is fixed point (4096 = 1); the drop grows one size every 300 ms
	void Step(long deltaTime){

		// Bigger drops fall faster: 6, 12 and 20 units per second for sizes 0, 1 and 2.
		if( startSize == 0 ){
			y += 4096L*deltaTime*6/1000;	
		} else if( startSize == 1 ){
			y += 4096L*deltaTime*12/1000;	
		}
		if( startSize == 2 ){
			y += 4096L*deltaTime*20/1000;	
		}

		startTime += deltaTime;
		// Once the size passes 2 the system removes the drop.
		if( startTime > 300 ){
			startSize++;
			startTime = 0;
		}

	}
};
