/*
 * Declares a particle-effect object. Its instance operations cover loading, playback, emitter
 * editing, visibility and placement. Its static operations cover a template registry and a set of
 * running effects. Every body here is empty or returns a constant. State queries give false or 0,
 * EmitterUp and EmitterDown give -1, and every factory or lookup gives null, so a caller that uses
 * a returned object must handle null.
 */
package dormerix.particles;

public class CGDynamicObj
{
	public static final int	__CACHE_SIZE__	= 64;
	
	public static void Initialize(){}
	public static void Uninitialize(){}

// DO
	public int Load(String szFileName){return 0;}						// load DO
	public void Start(){}												// start DO
	public void Step(){}
	public void Stop(){}
	public void StopWait(){}
	public void Pause(){}												// pause DO

	public boolean IsStarted(){return false;}							// is DO started?
	public boolean IsPaused(){return false;}							// is DO paused?
	public boolean IsStopped(){return false;}							// is DO stopped?
	public int IsLooped(){return 0;}
	public void SetDisplayEmitters(byte bValue){}						// set state of emitters to display
	public byte GetDisplayEmitters(){return 0;}
	public void Update(int nDeltaTimeInMs){}
	public void Render(int nDeltaTimeInMs){}
	public void Destroy(){}

	public void SetVisible(char bVisible){}
	public char GetVisible(){return 0;}
	public void SetInitMatrix(){}
	public void Clone(CGDynamicObj pSrcObject){}
	public void SetTemplateName(String szTemplateName){}
	public void SetTemplateFlag(char cFlag){}

	public void SetPosition(long x, long y, long z){}

// EMITTERS
	public int GetEmittersSize(){return 0;}

	public void AddEmitter(){}
	public void AddEmitterCopyFrom(int nIndex){}
	public void RemoveEmitter(int pE){}

	/**
	 * -1 lies outside every valid index, so a caller must not use this result to address an
	 * emitter.
	 */
	public int EmitterUp(int pE){return -1;}
	public int EmitterDown(int pE){return -1;}

	void SelectEmitter(int pE){}

	public int GetEmitterParamsSize(){return 0;};
	int	GetParticleParamsSize(){return 0;}


// ****************************************************************************************** STATIC
	public static CGDynamicObj CreateDynamicObjectTemplate(String szFileName, String szTN){return null;}

	public static void PrepareTemplates(){}
	public static void ClearTemplatesMap(){}

	/**
	 * Returns null for any template name, including names passed earlier to
	 * CreateDynamicObjectTemplate.
	 */
	public static CGDynamicObj CreateDynamicObject(String szTemplateName){return null;}
	public static CGDynamicObj FindInTemplates(String szTemplateName){return null;	}


	public static CGDynamicObj NewDynamicObject(){return null;}
	public static void DeleteDynamicObject(CGDynamicObj pDO){}

// current dynamic objects
	public static CGDynamicObj AddToCurrentDynamics(String szTN, long x, long y, long z){return null;}
	public static void AddToCurrentDynamics(CGDynamicObj pDO){}					// add to current dynamics
	public static void StopCurrentDynamics(){}									// stop all playing
	public static void ClearCurrentDynamics(){}								// clear current
	public static void StepCurrentDynamics(int nDeltaTimeInMs){}

	public static void RemoveFromCurrentDynamics(CGDynamicObj pDO, char bWait){}

	static void InitFromFolder(){}
	static int GetTemplatesSize(){return 0;}
	static CGDynamicObj GetTemplate(int nIndex){return null;}

	public static void SetGlobalScale(long fxScale){}
	/**
	 * Returns 0 whatever was passed to SetGlobalScale, since no value is stored.
	 */
	public static long GetGlobalScale(){return 0;}

	public static final int eStop              	=  0;
	public static final int eStart             	=  1;
	public static final int ePause             	=  2;
	public static final int eStep              	=  3;

}
