/*
 * Paces rendering for a set of registered drive objects, giving each one its own
 * Cocos2dxDriveModule thread keyed by a create time. The lazily created singleton owns the module
 * list. Under one lock it routes lifecycle, interval and wait-time changes to the module with the
 * matching create time. Each module thread stays parked until setThreadRun(true). It then loops:
 * it may wait out a per-module wait time, calls renderView(false), and pauses up to
 * animationInterval ms or until notifyThreadRender wakes it. All modules share lastTime, so a
 * wait-time countdown starts from the latest wake or render of any module.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;

/**
 * Singleton registry of drive modules; every method here that walks or changes the module list
 * holds the driveObject lock.
 */
public class Cocos2dxDriveThread extends Thread {
    private final static long NANOSECONDSPERSECOND = 1000000000L; 
	private final static long NANOSECONDSPERMINISECOND = 1000000L;
	long minWaitTime = -1;
	/**
	 * Integer division gives 16 ms, the pause each module takes after a render before its next
	 * loop pass.
	 */
	static long animationInterval = 1000L/60L; // 60FPS
	private static long animationMinInterval = 5; // 200FPS
	private final static String TAG = "Cocos2dxDriveThread";
	public static Object soObject = new Object();

    /**
     * Created on the first getInstance call and never cleared here, so offRender and onRender do
     * nothing before that call.
     */
    private static Cocos2dxDriveThread uniqueInstance = null; 
    /**
     * Written only by driveDeviceChange for create time 1000000: true only when that module is
     * reported both alive and driving.
     */
    public static boolean mLockIsOn = false; 
    /**
     * Gates the verbose per-frame logging in both classes; lifecycle messages are logged
     * regardless.
     */
    public static boolean logRender = false; 
    
    /**
     * Holds Cocos2dxDriveModule entries; slots of dead modules are reused by addDriveModule, and
     * nothing here removes an entry.
     */
    ArrayList m_driveObjects = new ArrayList();
	
    /**
     * Nanosecond timestamp shared by every module: each writes it after waking from idle and after
     * each render, and the inverter wait measures elapsed time from it.
     */
    long lastTime;
    private Object driveObject = new Object();
    
    private Cocos2dxDriveThread(){  
    }
    
    /**
     * Lazy creation without locking; the first caller creates the instance.
     */
    public static Cocos2dxDriveThread getInstance(){  
        if(uniqueInstance == null){  
            uniqueInstance = new Cocos2dxDriveThread();
        }
        return uniqueInstance;
    }
    
    /**
     * Parks every module after its current pass; does nothing if the singleton was never created.
     */
    public static void offRender(){
        Log.i(TAG, "offRenderl...");
    	if(uniqueInstance != null){
    		uniqueInstance.setThreadRun(false);
    	}
    }
    
    public static void onRender(){
    	Log.i(TAG, "onRender...");
    	if(uniqueInstance != null){
    		uniqueInstance.setThreadRun(true);
    	}
    }
    
    /**
     * Applies the flag to all modules regardless of their alive or driveOn state; starting a
     * module also resets its wait time to 0. Always returns true.
     */
    public boolean setThreadRun(boolean isRun){
    	Log.i(TAG, "setTreadRun isRun:" + isRun);
    	synchronized(driveObject){
	    	for(int i = 0; i < m_driveObjects.size(); i++){
	    		((Cocos2dxDriveModule)m_driveObjects.get(i)).setThreadRun(isRun);
	    	}
    	}
    	return true;
    }
    
    /**
     * Only the first module with this create time is changed; it is woken from its between-frame
     * pause so the new mode applies on the next pass. Unknown create times are ignored, and it
     * always returns true.
     */
    public boolean setInterver(long createDriveTime, boolean isInterver){
    	Log.i(TAG, "setInterver:"+createDriveTime+" setInterver:"+isInterver);
    	synchronized(driveObject){
	    	for(int i = 0; i < m_driveObjects.size(); i++){
	    		if(((Cocos2dxDriveModule)m_driveObjects.get(i)).m_createTime == createDriveTime){
		    		Log.i(TAG, "setInterver"+isInterver);
	    			((Cocos2dxDriveModule)m_driveObjects.get(i)).m_isInverter = isInterver;
	    			((Cocos2dxDriveModule)m_driveObjects.get(i)).notifyThreadRender();
	    			break;
	    		}
	    	}
    	}
    	return true;
    }
    
    /**
     * timeWait is multiplied by 1000 and truncated, e.g. 0.25 becomes 250 ms. Setting m_hasDraw
     * makes the next pass of an inverter-mode module wait before it renders.
     */
    public void updateWaitTime(long createDriveTime, float timeWait){
    	if(logRender)
    		Log.i(TAG, "updateWaitTime:"+createDriveTime + " timeWait:"+timeWait);
    	synchronized(driveObject){
	    	for(int i = 0; i < m_driveObjects.size(); i++){
		    	if(((Cocos2dxDriveModule)m_driveObjects.get(i)).m_createTime == createDriveTime){
		    		((Cocos2dxDriveModule)m_driveObjects.get(i)).m_waitTime = (long)(timeWait * 1000);
		    		if(logRender)
			    		Log.i(TAG, "m_driveObjects.get(i).m_waitTime:"+((Cocos2dxDriveModule)m_driveObjects.get(i)).m_waitTime);
		    		((Cocos2dxDriveModule)m_driveObjects.get(i)).m_hasDraw = true;
		    		break;
		    	}
	    	}
    	}
    }
    
    /**
     * Reuses the slot already holding this create time, else the first dead slot, else appends a
     * newly started module thread. A reused module keeps its current run flag, so rendering
     * depends on a later start call.
     */
    public void addDriveModule(long createDriveTime, boolean drive, Cocos2dxDriveObject driveObj){
    	Log.i(TAG, "addDrive: createTime:"+createDriveTime + " m_driveOn:"+drive + " driveObj:"+driveObj);
    	int i;
    	boolean isFind = false;
    	synchronized(driveObject){
	    	int match = -1;
	    	// match < 0 in the condition stops the scan at the first hit, so with duplicate create
	    	// times only the earliest counts.
	    	for(i = 0; i < m_driveObjects.size() && match < 0; i++){
	    		if(((Cocos2dxDriveModule)m_driveObjects.get(i)).m_createTime == createDriveTime) match = i;
	    	}
	    	for(i = 0; i < m_driveObjects.size(); i++){
	    		// reuse the one already registered for this create time, else a dead module
	    		if((match < 0 && !((Cocos2dxDriveModule)m_driveObjects.get(i)).m_alive) || i == match){
	    			Log.i(TAG, "setDrive in old index:" + i + " oldTime:" + ((Cocos2dxDriveModule)m_driveObjects.get(i)).m_createTime + " newTime:" + createDriveTime);
	    			((Cocos2dxDriveModule)m_driveObjects.get(i)).m_createTime = createDriveTime;
	    			((Cocos2dxDriveModule)m_driveObjects.get(i)).m_alive = true;
	    			((Cocos2dxDriveModule)m_driveObjects.get(i)).m_driveOn = drive;
	    			((Cocos2dxDriveModule)m_driveObjects.get(i)).m_driveObj = driveObj;
	    			((Cocos2dxDriveModule)m_driveObjects.get(i)).m_hasDraw = false;
	    			isFind = true;
	    			break;
	    		}
	    	}
	    	// The new thread starts parked on waitObject because its run flag starts false.
	    	if(!isFind){
	    		Log.i(TAG, "addDrive in new index:"+m_driveObjects.size());
		    	Cocos2dxDriveModule driveModule = new Cocos2dxDriveModule(this);
		    	driveModule.m_createTime = createDriveTime;
		    	driveModule.m_alive = true;
		    	driveModule.m_driveOn = drive;
		    	driveModule.m_driveObj = driveObj;
		    	driveModule.m_hasDraw = false;
		    	driveModule.start();
		    	
		    	m_driveObjects.add(driveModule);
	    	}
    	}
    }

    /**
     * Updates the module with this create time, then re-evaluates every module: each alive,
     * driving one is set running (its wait time reset to 0) and each other one is parked. An
     * unknown create time still triggers that re-evaluation.
     */
    public void driveDeviceChange(long createDriveTime, boolean hasDrive, boolean isAlive){
    	synchronized(driveObject){
	    	if(logRender)
	            Log.i(TAG, "driveDeviceChange...................");
	    	for(int i = 0; i<m_driveObjects.size(); i++){
	            if(((Cocos2dxDriveModule)m_driveObjects.get(i)).m_createTime == createDriveTime){
	            	if(logRender)
	        	        Log.i(TAG, "change state index:" + i + " alive:" + isAlive + " drive:"+hasDrive  + " createDriveTime:"+createDriveTime);
	            	((Cocos2dxDriveModule)m_driveObjects.get(i)).m_alive = isAlive;
	        		((Cocos2dxDriveModule)m_driveObjects.get(i)).m_driveOn = hasDrive;
	        		((Cocos2dxDriveModule)m_driveObjects.get(i)).m_hasDraw = false;
	        		// the drive with create time 1000000 tracks the lock state
	        		if(createDriveTime == 1000000L)
	        		{
	        			if(isAlive && hasDrive){
	        				mLockIsOn = true;
	        			}
	        			else
	        				mLockIsOn = false;
	        		}
	            }
	            // Runs for every index, not just the matching one, so a single call resyncs all
	            // modules.
	            if(((Cocos2dxDriveModule)m_driveObjects.get(i)).m_alive && ((Cocos2dxDriveModule)m_driveObjects.get(i)).m_driveOn){
	            	((Cocos2dxDriveModule)m_driveObjects.get(i)).setThreadRun(true);
	           	    if(logRender)
	        	        Log.i(TAG, "driveDeviceChange......createDriveTime:"+((Cocos2dxDriveModule)m_driveObjects.get(i)).m_createTime + ".............hasDrive:true");
	            }
	            else{
	            	((Cocos2dxDriveModule)m_driveObjects.get(i)).setThreadRun(false);
	            }
	    	}
    	}
    }
    
    /**
     * Resumes each alive inverter-mode module except the one with create time 1000000; nothing is
     * parked here.
     */
    public void driveDeviceActive(){
    	synchronized(driveObject){
	        Log.i(TAG, "driveDeviceActive...................");
	    	for(int i = 0; i<m_driveObjects.size(); i++){
	            Log.i(TAG, "driveDeviceActive.............craeteTime:" + ((Cocos2dxDriveModule)m_driveObjects.get(i)).m_createTime + " m_alive:" + ((Cocos2dxDriveModule)m_driveObjects.get(i)).m_alive + " m_isInverter:"+((Cocos2dxDriveModule)m_driveObjects.get(i)).m_isInverter);
	            if(((Cocos2dxDriveModule)m_driveObjects.get(i)).m_createTime != 1000000L && ((Cocos2dxDriveModule)m_driveObjects.get(i)).m_alive && ((Cocos2dxDriveModule)m_driveObjects.get(i)).m_isInverter){
	            	((Cocos2dxDriveModule)m_driveObjects.get(i)).setThreadRun(true);
	            }
	    	}
    	}
    }

    /**
     * The argument is only compared with 1000000: when it is equal, every alive inverter-mode
     * module is resumed; any other value just logs.
     */
    public void driveDeviceActiveById(int createDriveTime){
    	synchronized(driveObject){
	        Log.i(TAG, "driveDeviceActiveById...................");
	    	for(int i = 0; i<m_driveObjects.size(); i++){
	            Log.i(TAG, "driveDeviceActiveById.............craeteTime:" + ((Cocos2dxDriveModule)m_driveObjects.get(i)).m_createTime + " m_alive:" + ((Cocos2dxDriveModule)m_driveObjects.get(i)).m_alive + " m_isInverter:"+((Cocos2dxDriveModule)m_driveObjects.get(i)).m_isInverter);
	            if(createDriveTime == 1000000 && ((Cocos2dxDriveModule)m_driveObjects.get(i)).m_alive && ((Cocos2dxDriveModule)m_driveObjects.get(i)).m_isInverter){
	            	((Cocos2dxDriveModule)m_driveObjects.get(i)).setThreadRun(true);
	            }
	    	}
    	}
    }

    /**
     * Callback each module invokes on its own thread, always with force false.
     */
    public interface Cocos2dxDriveObject {
        void renderView(boolean force);
    }

    /**
     * One render thread per registered drive object; the public flags are set by the outer class
     * and read by run on this thread.
     */
    static class Cocos2dxDriveModule extends Thread {
        public boolean m_driveOn = false;
        public boolean m_alive = true;
        /**
         * Set by updateWaitTime to ask for a wait before the next render; cleared on each idle
         * wake and just before each render.
         */
        public boolean m_hasDraw = false;
        public long m_createTime = 0;
        /**
         * Milliseconds; reset to 0 whenever setThreadRun(true) is called.
         */
        public long m_waitTime = 0;
        /**
         * When set, a pending m_hasDraw makes the loop wait m_waitTime before rendering.
         */
        public boolean m_isInverter = false;
        /**
         * Guards runTread and wakes both the idle wait and the inverter wait.
         */
        private Object waitObject = new Object();
        /**
         * Used by notifyThreadRender to cut the between-frame pause short.
         */
        private Object renderObject = new Object();
        final Cocos2dxDriveThread driveThread;
        
        public Cocos2dxDriveObject m_driveObj;
    	
        public Cocos2dxDriveModule(Cocos2dxDriveThread thread){
        	driveThread = thread;
        	m_hasDraw = false;
        }

        /**
         * quit the thread
         */
        public void exitThread() {
            int i = 0;
            Log.i("Cocos2dxDriveModule", "m_createTime:" + m_createTime + " set exitThread()...");
            // Setting the flag before notifying lets a thread parked on waitObject wake, finish
            // its pass and leave the loop; a thread in the between-frame pause sees it within
            // animationInterval ms.
            mExited = true;
            setThreadRun(false);
            while(!mExited&&!mHasExited){
            	i++;
            	Log.i("Cocos2dxDriveModule", "m_createTime:" + m_createTime + " wait mExited:" + mExited + " mHasExited:" + mHasExited);
            	if(i>1000)
            	{
            		Log.i("Cocos2dxDriveModule", "set exitThread()interrupt...");
            		Thread.currentThread().interrupt();
            	}
            }
            Log.e("Cocos2dxDriveModule", "m_createTime:" + m_createTime + " set exitThread()success...");
        }
        
        /**
         * Reports that exit was requested, not that run has returned; mHasExited marks the latter.
         */
        public boolean getThreadExit(){
            Log.i("Cocos2dxDriveModule", "m_createTime:" + m_createTime + " getThreadExit()...");
        	return mExited;
        }
        
        /**
         * The flag is stored and notified under waitObject, so run's recheck under the same lock
         * cannot miss it; the notify also ends an inverter wait early. Always returns true.
         */
        public boolean setThreadRun(boolean isRun){
    		synchronized(waitObject){
    			runTread = isRun;
        		if(runTread){
        			m_waitTime = 0;
        		}
    			try{
    				if(Cocos2dxDriveThread.logRender) Log.i("Cocos2dxDriveThread", "m_createTime:" + m_createTime + " waitObject.notifyAll()...m_waitTime:" + m_waitTime);
    				waitObject.notifyAll();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}    		
        	
        	return true;
        }
        
        /**
         * Has no effect unless the thread is in the between-frame pause at that moment.
         */
        public void notifyThreadRender(){
    		synchronized(renderObject){
    			try{
    				if(Cocos2dxDriveThread.logRender) Log.i("Cocos2dxDriveThread", "m_createTime:" + m_createTime + " renderObject.notifyAll()...renderWait:"+renderWait);
    				renderObject.notifyAll();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}    		
        }
        
    	/**
    	 * Set by exitThread or by any exception during a wait; ends the run loop.
    	 */
    	private boolean mExited;
        
    	private boolean runTread = false;
    	private boolean mHasExited = false;
    	/**
    	 * True while parked in an inverter or between-frame wait; read only in the
    	 * notifyThreadRender log line.
    	 */
    	private boolean renderWait = false;

    	@Override
    	public void run() {
    		while(!mExited){
    			if(!runTread){
    				try{
    					if(Cocos2dxDriveThread.logRender)Log.i("Cocos2dxDriveThread", "m_createTime:" + m_createTime + " waitObject.wait()...minWaitTime:" + driveThread.minWaitTime);
    			        // Rechecking under the lock closes the gap after the unlocked check,
    			        // because setThreadRun changes runTread under this same lock.
    			        synchronized (waitObject) {
    						if(!runTread && !mExited)
    							waitObject.wait();
    						// After waking, the pending draw request is dropped and the shared
    						// clock restarted, so the first inverter wait counts from now.
    						m_hasDraw = false;
    						driveThread.lastTime = System.nanoTime();
    					}
    					if(Cocos2dxDriveThread.logRender)Log.i("Cocos2dxDriveThread", "m_createTime:" + m_createTime + " waitObject.wait() end...runTread:"+runTread+" m_isInverter:"+m_isInverter);
    				} catch (Exception e) {
    					Log.e("Cocos2dxDriveThread", "m_createTime:" + m_createTime + " waitObject.wait() exption...");
    					e.printStackTrace();
    					// An interrupt or other failure ends the thread instead of looping on the
    					// error.
    					mExited = true;
    				}
    				continue;
    			}
    			long wait = 0;
    	    	long now = 0;
        		if(Cocos2dxDriveThread.logRender) Log.i("Cocos2dxDriveThread", "m_createTime:" + m_createTime + " m_isInverter:" + m_isInverter + " m_hasDraw:" + m_hasDraw + " m_waitTime:"+m_waitTime);
    	    	if(m_isInverter && m_hasDraw){
    	    		// a very long wait time means: sleep until woken up
    	    		if(m_waitTime > (999999-1)*1000){
    					try{
    						synchronized (waitObject) {
    				    		if(Cocos2dxDriveThread.logRender)Log.i("Cocos2dxDriveThread", "m_createTime:" + m_createTime + " wait for wake up.");
    							renderWait = true;
    							waitObject.wait();
    							renderWait = false;
    				    		if(Cocos2dxDriveThread.logRender)Log.i("Cocos2dxDriveThread", "m_createTime:" + m_createTime + " wait for wake up now..XXXXXXXX..");
    						}
    					}
    					catch(Exception e){
    						Log.e("Cocos2dxDriveThread", "m_createTime:" + m_createTime + " Thread.wait exption...");
    						mExited = true;
    					}
    	    		}
    	    		else{
    					now = System.nanoTime();	    			
    		    		// Remaining wait is m_waitTime minus ms since lastTime, e.g. 500 - 120 =
    		    		// 380; zero or less means the time has passed and rendering goes ahead at
    		    		// once.
    		    		wait = m_waitTime - (now - driveThread.lastTime)/NANOSECONDSPERMINISECOND;
    		    		if(Cocos2dxDriveThread.logRender)Log.i("Cocos2dxDriveThread", "m_createTime:" + m_createTime + " m_waitTime:" + m_waitTime + " dt:" + wait + " now:" + now + " lastTime:"+ driveThread.lastTime + " now-lastTime:"+(now-driveThread.lastTime));
    		    		if(wait>0){
    						try{
    							synchronized (waitObject) {
    					    		if(Cocos2dxDriveThread.logRender)Log.i("Cocos2dxDriveThread", "m_createTime:" + m_createTime + " wait time:" + wait);
    								renderWait = true;
    								waitObject.wait(wait);
    								renderWait = false;
    					    		if(Cocos2dxDriveThread.logRender)Log.i("Cocos2dxDriveThread", "m_createTime:" + m_createTime + " wait time:" + wait + " end...XXXXXX..");
    							}
    						}
    						catch(Exception e){
    							Log.e("Cocos2dxDriveThread", "m_createTime:" + m_createTime + " Thread.wait exption...");
    							mExited = true;
    						}
    		    		}
    		    		else{
    		    			if(Cocos2dxDriveThread.logRender)Log.i("Cocos2dxDriveThread", "m_createTime:" + m_createTime + " not wait time:" + m_waitTime);
    		    		}
    	    		}
    	    	}
    			
    			if(m_driveObj != null){
    				// Cleared before the callback so a wait time set during renderView applies to
    				// the next pass.
    				m_hasDraw = false;
    				m_driveObj.renderView(false);
    			}
    			
    			driveThread.lastTime = System.nanoTime();
    			try{
    				synchronized (renderObject) {
    			    	// At 60 FPS this pauses 16 ms unless notifyThreadRender wakes it first.
    			    	wait = Cocos2dxDriveThread.animationInterval;
    					if(Cocos2dxDriveThread.logRender)Log.i("Cocos2dxDriveThread", "wait:" + wait + " m_isInverter:" + m_isInverter);
    					renderWait = true;
    					renderObject.wait(wait);
    					renderWait = false;
    				}
    			}
    			catch(Exception e){
    				Log.e("Cocos2dxDriveThread", "m_createTime:" + m_createTime + " Thread.wait exption...");
    				mExited = true;
    			}
    		}
            Log.i("Cocos2dxDriveThread", "m_createTime:" + m_createTime + " exited...");
    		// Set only after the loop has ended, telling callers run has finished.
    		mHasExited = true;
    	}
    	
    }
}
