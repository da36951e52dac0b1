/*
 * Draws a live wallpaper of a waving flag on a pole in front of a curved background, through the
 * engine's render manager rm. Preference readers set the flag, blend and background texture names
 * and the speeds, and raise reloadAssets when a name changes. Each frame reloads assets if needed
 * and composites the flag image and blend mask into an offscreen framebuffer, but only when that
 * composite is stale. It then moves the camera toward the home-screen scroll position, advances
 * the flag animation and draws background, pole and flag. The flag mesh is textured from that
 * framebuffer, so anything that changes its inputs must clear flagFBCurrent.
 */
package valrarix.flag;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import valrarix._engine20.AnimPlayer;
import valrarix._engine20.BaseWallpaperRenderer;
import valrarix._engine20.FrameBuffer;
import valrarix._engine20.GlobalTime;
import valrarix._engine20.Mesh;
import valrarix._engine20.ShaderProgram;
import valrarix._engine20.ThingManager;
import valrarix._engine20.Vector3;
import valrarix._engine20.Vector4;

public class IsolatedRenderer extends BaseWallpaperRenderer implements SharedPreferences.OnSharedPreferenceChangeListener
{	
	// Static Config	
	static final float BACKGROUND_DISTANCE = 0;
	static final float CAMERA_X_RANGE = 14.0f;
	/**
	 * The camera starts this far along negative Y from the origin before it is swung around the Z
	 * axis.
	 */
	static final float CAMERA_Y_POSITION = -20.0f;
	static final float CAMERA_Z_RANGE = 10.0f;

	float BG_PADDING = 5.65f;
	
	// state vars
	float screenRatio = 1;
	float screenWidth = 320, screenHeight = 480;
	boolean IS_LANDSCAPE = false;
	/**
	 * Starts true so the first onDrawFrame loads every asset.
	 */
	boolean reloadAssets = true;
	/**
	 * True while flagFBDiffuse holds the composite for the current textures and orientation;
	 * drawFlagRTT redraws it only when false.
	 */
	private boolean flagFBCurrent = false;

	String pref_flagImage = "flag_android";
	/**
	 * Non-null only when the default flag is chosen with portrait flags enabled.
	 */
	String pref_portraitFlagImage = null;
	String pref_flagBlendImage = "blend_none";
	String pref_background = "bg1";
	float pref_cameraSpeed = 1.0f;
	float pref_windSpeed = 1.0f;
	boolean pref_usePortraitFlag = true;
	
	/**
	 * Horizontal home-screen scroll offset; 0.5 centres the camera.
	 */
	private float homeOffsetPercentage = 0.5f; 

	/**
	 * Orientation seen by the previous camera update, so the camera snaps instead of gliding after
	 * a rotation.
	 */
	boolean landscapeLastUpdate = IS_LANDSCAPE;

	AnimPlayer flagAnim; 
	private FrameBuffer flagFBDiffuse;
	    
	SharedPreferences prefs;
	
	GlobalTime time = new GlobalTime();
	ThingManager thingManager = new ThingManager();
	
	Vector4 clearColor;
	Vector3 cameraPos;
	Vector3 desiredCameraPos;
	
	Context context;
		 
	public IsolatedRenderer(Context c)
	{
		super(c);
						
		context = c;
		
		prefs = context.getSharedPreferences(VersionDefinition.SHARED_PREFS_NAME, 0);
		prefs.registerOnSharedPreferenceChangeListener(this);
		
		// Reads every setting once; the callback ignores the key, so null is fine.
		onSharedPreferenceChanged(prefs, null);
		
		clearColor = new Vector4(.25f, .25f, .25f, 1f);
		
        cameraPos = new Vector3(0, CAMERA_Y_POSITION, 0);
        desiredCameraPos = new Vector3(0, CAMERA_Y_POSITION, 0);
	}

	public void onSurfaceChanged(int w, int h) 
	{
		screenRatio = (float)w / h;
		screenWidth = w;
		screenHeight = h;
		IS_LANDSCAPE = screenRatio > 1.0f;
		
				
		// The composite picks between the portrait and landscape flag images, so a resize must
		// redraw it when a portrait variant exists.
		if(pref_portraitFlagImage != null)
			flagFBCurrent = false;
		
		time.reset();		
	}
	
	public void onContextChanged()
	{
		rm.gl.glDepthFunc(GL10.GL_LEQUAL);
		rm.gl.glEnable( GL10.GL_DEPTH_TEST );
		// Offscreen target that drawFlagRTT fills and drawFlag samples.
		flagFBDiffuse = new FrameBuffer(rm.gl, 1024, 512, GL10.GL_TEXTURE_2D, GL10.GL_RGBA);
		flagFBCurrent = false; // a new framebuffer is empty: composite into it on the next frame
	}
	
	private void initFlag()
	{
		// Built once; later asset reloads keep the same player and its position.
		if(flagAnim == null)
		{
			Mesh m = rm.meshManager.getMeshByName(rm.gl, "flag");
			
			int lastFlagFrame = m.getLastFrame();
			// Plays at 20 mesh frames per second: a last frame of 40 gives a 2 second run.
			float animDuration = lastFlagFrame / 20.0f;
			flagAnim = new AnimPlayer(0, lastFlagFrame, animDuration, true);
		}
	}
	
	public void precacheAssets()
	{
		rm.shaderManager.createProgram(rm.gl, "simple", "simple_vs", "simple_ps");
		rm.shaderManager.createProgram(rm.gl, "shift_uv", "shiftuv_vs", "simple_ps");
		rm.shaderManager.createProgram(rm.gl, "flag", "flag_vs", "flag_ps");
		rm.shaderManager.createProgram(rm.gl, "flag_blend", "simple_vs", "flag_blend_ps");
		
		rm.meshManager.createMeshFromFile(rm.gl, "bg_arc");
		
		rm.texManager.loadTextureFromPath(rm.gl, pref_background);
		rm.texManager.loadTextureFromPath(rm.gl, pref_flagImage, true, true);
		rm.texManager.loadTextureFromPath(rm.gl, pref_flagBlendImage, false, true);
		rm.texManager.loadTextureFromPath(rm.gl, "envmap");
		
		if(pref_portraitFlagImage != null)
			rm.texManager.loadTextureFromPath(rm.gl, pref_portraitFlagImage, true, true);
		
		rm.texManager.loadTextureFromPath(rm.gl, "pole1");
		rm.meshManager.createMeshFromFile(rm.gl, "pole1");
		
		initFlag();	
	}
	
	public void onOffsetsChanged(float xOffset, float yOffset) 
	{	
		homeOffsetPercentage = xOffset;
	}
	
	private void updateCameraPosition(float timeDelta)
	{
		// Perform camera tracking
        desiredCameraPos.set(0, CAMERA_Y_POSITION, 0);
        // Portrait sweeps -45 to 45 degrees as the offset goes from 0 to 1, so 0.25 gives -22.5;
        // landscape uses -20 to 20.
        float degrees = (-45 + 90 * homeOffsetPercentage);
        if(IS_LANDSCAPE)
        	degrees = -20 + 40 * homeOffsetPercentage; // Narrow the field a bit for landscape
        	   
        desiredCameraPos.rotateAroundZ(degrees);
      
        if(landscapeLastUpdate == IS_LANDSCAPE)
        {
        	// Fraction of the remaining gap covered this frame: at 0.016 s and speed 1 it is 3.5 *
        	// 0.016 = 0.056, about 5.6 percent.
        	float lerpSpeed = 3.5f * timeDelta * pref_cameraSpeed;
        	float xDelta = (desiredCameraPos.x - cameraPos.x) * lerpSpeed;
        	float zDelta = (desiredCameraPos.z - cameraPos.z) * lerpSpeed;
        	float yDelta = (desiredCameraPos.y - cameraPos.y) * lerpSpeed;
        	
        	cameraPos.x += xDelta;
        	cameraPos.y += yDelta;
        	cameraPos.z += zDelta;
        }
        else
        {
        	// After a rotation the camera jumps straight to its target rather than sweeping across
        	// from the old framing.
        	cameraPos.set(desiredCameraPos.x, desiredCameraPos.y, desiredCameraPos.z);
        }
                        
        // Update camera and model matrices
        rm.matProject.matrixPerspective(55.0f, screenRatio, 8.0f, 400.0f); 
        // Always aims at the origin with +Z up, so only the orbit angle changes the view.
        rm.matCamera.lookAt(cameraPos.x, cameraPos.y, cameraPos.z, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f);
                
        landscapeLastUpdate = IS_LANDSCAPE;
	}
		
	private void checkAssetReload()
	{
		// Load/Flush/Reload Assets if needed
		if(reloadAssets)
        {
			// Every texture is dropped and reloaded, because any changed name may replace one of
			// them.
			rm.texManager.unload(rm.gl);
			precacheAssets();
			// The composite was built from the old textures.
			flagFBCurrent = false;
        	reloadAssets = false;
        }
	}
	
	public void onDrawFrame() 
	{
		checkAssetReload();
		
        time.updateTime();
        float timeDelta = time.sTimeDelta;

        // Must run before updateCameraPosition, because it sets the model and camera matrices to
        // identity and the projection to ortho; the camera update then replaces them.
        drawFlagRTT();
        
        updateCameraPosition(timeDelta);
                 
        // Wind speed scales animation time, so a value of 1.5 plays the flag 50 percent faster.
        flagAnim.update(pref_windSpeed * timeDelta);        
        
        rm.gl.glClearColor(0, 0, 0, 0);
		// Only depth is cleared; the background pass supplies the color.
		rm.gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
    		
    	// Render background
		rm.gl.glDisable( GL10.GL_DEPTH_TEST );
		// Drawn with depth testing off, so it writes no depth and the pole and flag always land in
		// front of it.
		renderBackground();
		rm.gl.glEnable( GL10.GL_DEPTH_TEST );
				    	
        // Render flag
        drawFlag();
	}
		
	private void renderBackground()
	{		
        // ONE, ZERO copies the source color unchanged.
        rm.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ZERO);
                    	
    	Mesh m = rm.meshManager.getMeshByName(rm.gl, "bg_arc");            	
        ShaderProgram sp = rm.shaderManager.getProgram("shift_uv");
        rm.bind(sp);
        
        // UV offset and UV scale
        sp.setUniform(rm.gl, ShaderProgram.ARG_UNIFORM_VEC3_TRANSLATION, 0, 0, 0); 
        sp.setUniform(rm.gl, ShaderProgram.ARG_UNIFORM_VEC3_SCALE, 1.0f, 1.0f, 1.0f);
        
        sp.setSample(rm.gl, ShaderProgram.ARG_SAMPLE_DIFFUSE, 0);
        rm.texManager.bindTextureID(rm.gl, pref_background);
        
        // Setup Model Matrix        
        rm.matModel.setIdentity();
        rm.matModel.scale(BG_PADDING);
        rm.matModel.translate(0, 0, 0);
                
        if(!IS_LANDSCAPE)
        {
	        float portrait_scale = 1.2f;
	        // Centres the wider UV range: with a scale of 1.2 this is -(1 - 0.8333) / 2, about
	        // -0.0833.
	        float offset = -(1.0f - 1.0f / (portrait_scale)) / 2.0f;
	    	sp.setUniform(rm.gl, ShaderProgram.ARG_UNIFORM_VEC3_TRANSLATION, offset, 0, 0); 
	    	sp.setUniform(rm.gl, ShaderProgram.ARG_UNIFORM_VEC3_SCALE, portrait_scale, 1.0f, 1.0f);
        }
    	        
        rm.render(m);  	
	}
	
	private void flagModelMatrix()
	{
		// Model Matrix for Flag
    	rm.matModel.setIdentity();
    	if(!IS_LANDSCAPE)
    	{
    		rm.matModel.scale(1.2f, 1.2f, 1.2f);
        	rm.matModel.translate(0, -1.0f, 1.0f);
        	
    	}
    	else
    	{
    		float xAngle = -149.2f;
    		float yAngle = -250.4f;
    		
        	rm.matModel.rotate(xAngle, 1, 0, 0);
        	rm.matModel.rotate(yAngle, 0, 1, 0);
        	rm.matModel.rotate(180, 0, 0, 1);
        	rm.matModel.scale(4.0f, 4.0f, 4.0f);
    	}
	}
	
	private void renderPole()
	{   
    	Mesh m = rm.meshManager.getMeshByName(rm.gl, "pole1");            	
        ShaderProgram sp = rm.shaderManager.getProgram("simple");
        rm.bind(sp);
                
        sp.setSample(rm.gl, ShaderProgram.ARG_SAMPLE_DIFFUSE, 0);
        rm.texManager.bindTextureID(rm.gl, "pole1");
                        
        rm.render(m);  	
	}
	
	private void drawFlag()
	{
		rm.gl.glEnable(GL10.GL_CULL_FACE);
        rm.gl.glCullFace(GL10.GL_BACK);
        
        // The pole is drawn under the same model matrix, so it stays attached to the flag in both
        // orientations.
        flagModelMatrix();
        
        renderPole();
    	
    	Mesh m = rm.meshManager.getMeshByName(rm.gl, "flag");            	
        ShaderProgram prog = rm.shaderManager.getProgram("flag");
        rm.bind(prog);
        
        rm.gl.glEnable(GL10.GL_BLEND);
        // Premultiplied-alpha blending: the flag color is added as is, and what lies behind it is
        // kept by one minus its alpha.
        rm.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        // Setup Textures
        prog.setSample(rm.gl, ShaderProgram.ARG_SAMPLE_DIFFUSE, 0);
        // Unit 0 samples the composited flag, not the raw image, so the blend mask is already
        // applied.
        rm.gl.glBindTexture(GL10.GL_TEXTURE_2D, flagFBDiffuse.getColorTexture());
        
        prog.setSample(rm.gl, ShaderProgram.ARG_SAMPLE_REFLECT, 1); 
        rm.texManager.bindTextureID(rm.gl, "envmap");
        
        // Render out flag
        rm.renderFrameBlend(m, flagAnim.getCurrentFrame(), flagAnim.getBlendFrame(), flagAnim.getBlendFrameAmount()); 
        
        // Blend and culling are turned off again, so the next frame's composite and background
        // passes start without them.
        rm.gl.glDisable(GL10.GL_BLEND);
        rm.gl.glDisable(GL10.GL_CULL_FACE);
           	        
	}
	
	private void drawFlagRTT()
	{
		if(!flagFBCurrent)
        {
			rm.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ZERO);  
			
			rm.matModel.setIdentity();
			rm.matCamera.setIdentity();
			// Both axes span -1 to 1, with the vertical bounds given in the reverse order to the
			// horizontal ones.
			rm.matProject.matrixOrtho(-1.0f, 1.0f, 1.0f, -1.0f, 0.0f, 1.0f);
						
			rm.bindFrameBuffer(flagFBDiffuse);  
						  
			ShaderProgram prog = rm.shaderManager.getProgram("flag_blend");  

			Mesh m;
								
			rm.bind(prog);	          
					
			// Setup Textures
			prog.setSample(rm.gl, ShaderProgram.ARG_SAMPLE_DIFFUSE, 0);   			
			// On portrait screens the upright variant is used when flagFromPrefs set one;
			// otherwise the chosen flag.
			if(isPortrait() && pref_portraitFlagImage != null)
				rm.texManager.bindTextureID(rm.gl, pref_portraitFlagImage);
			else
				rm.texManager.bindTextureID(rm.gl, pref_flagImage);
			
			prog.setSample(rm.gl, ShaderProgram.ARG_SAMPLE_DETAIL, 1);	
			rm.texManager.bindTextureID(rm.gl, "blank_flag");
			
			prog.setSample(rm.gl, ShaderProgram.ARG_SAMPLE_INTENSITY, 2);   
			rm.texManager.bindTextureID(rm.gl, pref_flagBlendImage);
			
			// Draw Plane
			m = rm.meshManager.getMeshByName(rm.gl, "plane");
			rm.render(m);
			
			// Nothing recomposites until a reload, a resize with a portrait variant, or a new
			// framebuffer clears this.
			flagFBCurrent = true;
			
			// Null returns drawing to the default target for the on-screen passes.
			rm.bindFrameBuffer(null);  
        }
	}
	
	// Preference changed callback
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) 
	{
		Log.v( VersionDefinition.TAG, "Pref Changed: " + key );
		
		// Every setting is re-read, and each reader sets reloadAssets only when its value actually
		// changed.
		flagFromPrefs(prefs);
		blendFromPrefs(prefs);
		backgroundFromPrefs(prefs);
		cameraSpeedFromPrefs(prefs);
		windSpeedFromPrefs(prefs);
	}

	public void windSpeedFromPrefs(SharedPreferences prefs)
	{
		// Maps the stored string v to 0.75 + 0.25 * v: the default "1" gives 1.0 and "3" gives
		// 1.5.
		pref_windSpeed = 0.75f + Float.parseFloat( prefs.getString("pref_windspeed", "1")) * 0.25f;
	}
	
	public void cameraSpeedFromPrefs(SharedPreferences prefs)
	{
		String svalue = prefs.getString("pref_cameraspeed", "1");
		// Maps v to 0.5 + 0.5 * v: "0" gives 0.5 and "1" gives 1.0.
		pref_cameraSpeed = 0.5f + 0.5f * (Float.parseFloat(svalue)); 
	}
	
	public void backgroundFromPrefs(SharedPreferences prefs)
	{		
		String svalue;	
				
		boolean useCustom = prefs.getBoolean( "pref_usecustombg", false );
		svalue = prefs.getString("pref_custombg", VersionDefinition.DEFAULT_BG);
		
		// A custom background is used only when it is enabled and its file exists or is loaded;
		// otherwise the preset choice is used.
		if(!useCustom || !rm.texManager.fileExistsOrIsLoaded(svalue)) 
		{			
			svalue = prefs.getString("pref_background", VersionDefinition.DEFAULT_BG);
		}
		
		if(!svalue.contentEquals(pref_background))
		{
			pref_background = svalue;
			reloadAssets = true;
		}
	}

	public void flagFromPrefs(SharedPreferences prefs)
	{
		String svalue;	
		
		boolean useCustom = prefs.getBoolean( "pref_usecustomflag", false );
		svalue = prefs.getString("pref_customflag", VersionDefinition.DEFAULT_FLAG );
		
		if(!useCustom || !rm.texManager.fileExistsOrIsLoaded(svalue)) 
		{
			svalue = prefs.getString("pref_flag", VersionDefinition.DEFAULT_FLAG );
		}
		
		if(!svalue.contentEquals(pref_flagImage))
		{
			pref_flagImage = svalue;
			reloadAssets = true;
		}
		
		boolean usePortrait = prefs.getBoolean("pref_portraitflags", true);
		// Toggling portrait flags changes which textures precacheAssets loads, so it also forces a
		// reload.
		if(usePortrait != pref_usePortraitFlag)
		{
			pref_usePortraitFlag = usePortrait;
			reloadAssets = true;
		}
		
		// Handle Portrait Flag Test
		pref_portraitFlagImage = null;
		
		// Recomputed on each call, so choosing any other flag clears the portrait variant.
		if(pref_usePortraitFlag && pref_flagImage.contentEquals(VersionDefinition.DEFAULT_FLAG))
			pref_portraitFlagImage = "pflag_android";

	}
	
	public void blendFromPrefs(SharedPreferences prefs)
	{
		String svalue = prefs.getString("pref_blend", "blend_none" );
		if(!svalue.contentEquals(pref_flagBlendImage))
		{
			pref_flagBlendImage = svalue;
			reloadAssets = true; 
		}
	}
}
