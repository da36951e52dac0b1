package valrarix._engine20;

public class ParticleSystem {
	protected static final int _maxParticles = 32;

	// these values can be changed to affect how the particle effect renders
	protected Vector4 startColor	= new Vector4(1f,1f,1f,1f);
	protected Vector4 destColor		= new Vector4(1f,1f,1f,1f);
	
	protected String meshName 		= "plane_16x16";
	protected String shaderName		= "p_basic";
	protected String texName		= "food";
	protected Vector3 flowDirection = null;

	// number of particles in this system that are currently alive
	private int _numParticles;

	// the lower the spawn rate, the more frequently particles are spawned
	protected float	spawnRate 		= 1f;
	protected float spawnRateVariance = .2f;
	protected int	spawnBurst 		= 0;		// if set > 0, spawns that many particles once and then stops spawning

	// determines the areas particles can spawn at (randomly)
	// 0 = no range
	protected float spawnRangeX		= 0;
	protected float spawnRangeY		= 0;
	protected float spawnRangeZ		= 0;

	// these settings are used if the mesh is animated
	protected int	animLastFrame	= 0;
	protected float animFramerate	= 20f;
	protected int	animFrameOffset	= 0;

	public boolean enableSpawning 	= true;

	// this array is used to track the particles that are created
	private Particle[] _particles 	= new Particle[_maxParticles];

	// runtime variables for tracking elapsed times
	private float _timeSinceLastSpawn 		= 0;
	private float _nextSpawnRateVariance 	= 0;
	private boolean _useColor				= true;

	// runtime variables for defining the current frame shown on screen
	private int _animCurrentFrame	= 0;
	private float _animTimeElapsed	= 0;

	/**
	 * Created on first use and reused each frame.
	 */
	private Vector3 orientScratch = null;

	//****  Classes

	public class Particle {
		public Vector3 startVelocity = new Vector3();
		public Vector3 destVelocity = new Vector3();
		public Vector3 startScale = new Vector3();
		public Vector3 destScale = new Vector3();
		public float destAngle;
		public float lifetime;
		public float startAngle;
		public boolean alive = false;

		protected Vector3 _velocity	= new Vector3(0,0,0);
		private Vector3 _scale		= new Vector3(1,1,1);
		private Vector4 _color		= new Vector4(1,1,1,1);
		private Vector3 _position	= new Vector3(0,0,0);

		private float	_angle			= 0;
		private boolean _useAngles		= false;
		private boolean _useScale		= false;
		private float	_timeElapsed	= 0;

		void reset() {
			_position.set(0, 0, 0);
			_timeElapsed = 0;
			startVelocity.set(0,0,0);
			destVelocity.set(0,0,0);
			startScale.set(1f,1f,1f);
			destScale.set(1f,1f,1f);
			startAngle = 0;
			destAngle = 0;
			lifetime = 1f;
		}

		void modifyPosition(float x, float y, float z) {
			_position.x += x;
			_position.y += y;
			_position.z += z;
		}
		
		public void setUsageFlags() {
			// if the following rule is true, no angle changing is involved
			if (startAngle == 0 && destAngle == 0) {
				_useAngles = false;
			} else {
				_useAngles = true;
			}
			
			if (startScale.x == 1 && startScale.y == 1 && startScale.z == 1 &&
				destScale.x == 1 && destScale.y == 1 && destScale.z == 1) {
				_useScale = false;
			} else {
				_useScale = true;
			}
		}

		public boolean update(float timeDelta) {
			_timeElapsed += timeDelta;
			// if this particle has expired
			if (_timeElapsed > lifetime) {
				alive = false;
				return false;
			}
			// all other situations 
			else {
				float	percentage = _timeElapsed / lifetime,
						invPercentage = 1f - percentage;
				
				// update the velocity of this particle.
				// you may want to overwrite this to make the velocity alteration
				// different from linear acceleration
				updateVelocity( timeDelta,  percentage,  invPercentage);
				
				// update color
				if (_useColor) {
					float	cx = startColor.x*invPercentage + destColor.x*percentage,
							cy = startColor.y*invPercentage + destColor.y*percentage,
							cz = startColor.z*invPercentage + destColor.z*percentage,
							ca = startColor.a*invPercentage + destColor.a*percentage;
					_color.set(cx,cy,cz,ca);
				}
				
				// if we're interpolating between scale or angles
				// do so here.
				if (_useScale) {
					float	sx = startScale.x*invPercentage + destScale.x*percentage,
							sy = startScale.y*invPercentage + destScale.y*percentage,
							sz = startScale.z*invPercentage + destScale.z*percentage;
					_scale.set(sx,sy,sz);
				}
				if (_useAngles) {
					_angle = startAngle*invPercentage + destAngle*percentage;
				}

				// update particle position
				_position.add(_velocity.x * timeDelta, _velocity.y * timeDelta, _velocity.z * timeDelta);
				
				return true;
			}
		}
		
		// controls the interpolation between two different velocities
		// calling update() works with the velocity specified here
		// this function is SEPARATE because it may be useful to override
		// the behaviour of how velocity is interpolated (i.e., non linear)
		public void updateVelocity(float timeDelta,  float percentage,  float invPercentage) {
			float	vx = startVelocity.x*invPercentage + destVelocity.x*percentage,
					vy = startVelocity.y*invPercentage + destVelocity.y*percentage,
					vz = startVelocity.z*invPercentage + destVelocity.z*percentage;
			_velocity.set(vx,vy,vz);
		}

		public void render(RenderManager rm, ShaderProgram sp, Mesh m) {
			// set shader variables specific to this individual particle
			sp.setUniform(rm.gl, ShaderProgram.ARG_UNIFORM_VEC3_TRANSLATION, _position);
			sp.setUniform(rm.gl, ShaderProgram.ARG_UNIFORM_COLOR0, _color);
			sp.setUniform(rm.gl, ShaderProgram.ARG_UNIFORM_VEC3_SCALE, _scale);
			sp.setUniform(rm.gl, ShaderProgram.ARG_UNIFORM_FLOAT_ANGLE, _angle);
			// render this individual particle
			m.renderFrame_render(rm.gl);
		}
	}

	//****  Functions

	public ParticleSystem() {
		for(int i=0 ; i < _particles.length ; i++) {
			// Every slot is filled once here and reused afterwards, so no particles are allocated
			// while running. This calls an overridable method from the constructor, so a
			// subclass's newParticle runs before that subclass's own fields are initialized.
			_particles[i] = newParticle();
		}
	}
	
	protected Particle newParticle() {
		return new Particle();
	}

	// should be called after any of the public particle traits are modified
	// (i.e., startColor, destColor, etc.) the values determined by this
	// function are then used during runtime.
	protected void setUsageFlags() {
		// The exact comparisons mean all-white start and destination skip color interpolation
		// entirely. _useColor only changes when this method is called.
		if (startColor.x == 1f &&
			startColor.y == 1f &&
			startColor.z == 1f &&
			startColor.a == 1f &&
			destColor.x == 1f &&
			destColor.y == 1f &&
			destColor.z == 1f &&
			destColor.a == 1f) {
			_useColor = false;
		} else {
			_useColor = true;
		}
	}

	public void update( float timeDelta) {
		// number of particles to create this frame
		int tempSpawnBurst =0;
		if (enableSpawning) {

			// A burst ignores the full check. Spawns beyond the free slots are dropped, not
			// carried to a later frame. Setting enableSpawning true again fires another burst.
			if (spawnBurst >0) {	// handle burst case: spawn once, then stop spawning
				enableSpawning = false;
				tempSpawnBurst =spawnBurst;
			} else if (_numParticles < _maxParticles) {	// handle normal spawn, unless the system is full

				// accumulate the elapsed time since the last spawn
				_timeSinceLastSpawn += timeDelta;

				// to spawn particles before we are at 1X the spawn rate, we want
				// our _timeSinceLastSpawn to add with our randomness factor.
				while (_timeSinceLastSpawn + _nextSpawnRateVariance> spawnRate) {
					// Each spawn subtracts spawnRate plus the current variance, so spawnRate must
					// stay above spawnRateVariance. If that sum reaches zero or below, the time
					// never drops and this loop never ends. With rate 1 and no variance, 2.5s
					// pending spawns two particles and leaves 0.5s.
					_timeSinceLastSpawn -= spawnRate +_nextSpawnRateVariance; 
					_nextSpawnRateVariance = GlobalRand.floatRange(-spawnRateVariance, spawnRateVariance);
					tempSpawnBurst ++;
				}
			}
		}

		// go through the particle array
		for(int i=0 ; i < _particles.length ; i++) {

			// if the particle is alive update it
			if(_particles[i].alive) {
				boolean result = _particles[i].update(timeDelta);
				// if this particle just expired, keep track that there's an open slot now
				if(result == false) {
					// This keeps _numParticles equal to the number of alive slots, which gates
					// normal spawning.
					_numParticles--;
				}
			}

			// if the particle is dead, we want to make a new one
			else if (tempSpawnBurst > 0) {
				// figure out how much elapsed time (based on # of particles not spawned)
				float fakeTimeElapsed = 0.001f;
				// Catch-up spawns from one long frame are pre-aged so they don't bunch up. With 3
				// pending and spawnRate 1, they get 2s, 1s and 0.001s. Burst spawns all start at
				// 0.001s.
				if (tempSpawnBurst >1 && spawnBurst == 0) {
					fakeTimeElapsed = (tempSpawnBurst -1) * spawnRate;
				}

				particleSetup( _particles[i]);
				// This must come after particleSetup so that start and destination values set
				// there decide which interpolations run.
				_particles[i].setUsageFlags();			// which particle properties does this system use
				// update the particle immediately to prevent weird visual hiccups; one pre-aged past
				// its lifetime dies here and leaves its slot free
				if (_particles[i].update(fakeTimeElapsed))
					_numParticles++;
				tempSpawnBurst--;
			}
		}


		// if a mesh is animated increment the elapsed frame time
		if (animLastFrame >0) {
			_animTimeElapsed += timeDelta;
			// The frame is derived from total elapsed time, wrapped to 0..animLastFrame. At 0.5s,
			// 20fps, offset 0 and last frame 7, that gives 10 % 8 = 2.
			_animCurrentFrame = (int)(_animTimeElapsed * animFramerate);
			_animCurrentFrame += animFrameOffset;
			_animCurrentFrame %= (animLastFrame +1);
		}
	}

	public void render(RenderManager rm, Vector3 systemOrigin, Vector3 direction) {
		// get the mesh connected to this particle system
		Mesh m 				= rm.meshManager.getMeshByName(rm.gl, meshName);
		ShaderProgram sp 	= rm.shaderManager.getProgram(shaderName);

		// define our transformation matrices
		rm.bind(sp);
		rm.texManager.bindTextureID(rm.gl, texName);
		rm.matModel.setIdentity();

		// if we have a particle direction specified, update it
		if (direction != null && flowDirection != null) {
			// Orientation only applies when both a flow direction and a target direction exist.
			handleOrientation(rm, direction);
		}
		
		// set the origin of this particle system
		rm.matModel.translate(systemOrigin);
		rm.bindTransforms();

		// draw particles
		this.renderStart(rm);
		// The frame is set up once for the whole system, so every particle shows the same
		// animation frame and only the per-particle uniforms change.
		m.renderFrame_setup(rm.gl, sp, _animCurrentFrame, -1, 0);

		for(int i=0 ; i < _particles.length ; i++) {
			if(_particles[i].alive) {
				_particles[i].render(rm, sp, m);
			}
		}

		// clean up changes to draw state
		m.renderFrame_clear(rm.gl);
		this.renderEnd(rm);
	}

	public void render(RenderManager rm, Vector3 systemOrigin) {
		this.render(rm, systemOrigin, null);
	}

	private void handleOrientation( RenderManager rm, Vector3 newDirection) {
		if (orientScratch == null) {
			orientScratch = new Vector3();
		}
		
		// we have a new direction and we want to "spin" our model matrix so
		// that the flow direction is pointed in the same direction as the new one
		
		// we can do this by finding the orientScratch vector perpendicular to both
		// and rotating around that vector
		// the angle of rotation is defined by the angle between these vectors
		// we can get that by using the dot product between these vectors
		
		Vector3.crossProduct(orientScratch, flowDirection, newDirection);
		orientScratch.normalize();
		// Math.acos returns NaN outside [-1, 1], so both directions need unit length for a valid
		// angle.
		float angleInDegrees = (float)Math.acos(newDirection.dotProduct(flowDirection)) * (180f / (float) Math.PI);
		
		rm.matModel.createRotation(angleInDegrees, orientScratch);
	}

	// you may want to override this with any custom code you want to use with your particle system
	protected void renderStart(RenderManager rm) {
	}

	// you may want to override this with any custom code you want to use with your particle system
	protected void renderEnd(RenderManager rm) {
	}

	// you may want to override this with any custom code you want to use with your particle system
	public void particleSetup(Particle p) {
		// This must come before the offset, since modifyPosition adds to the current position
		// rather than setting it.
		p.reset();

		float 	rX = 0, rY = 0, rZ = 0;

		// Ranges of 0.01 or less, including negative ones, are treated as no range.
		if (getSpawnRangeX() > 0.01f) {
			rX  = GlobalRand.floatRange(-getSpawnRangeX(), getSpawnRangeX());
		}
		if (getSpawnRangeY() > 0.01f) {
			rY  = GlobalRand.floatRange(-getSpawnRangeY(), getSpawnRangeY());
		}
		if (getSpawnRangeZ() > 0.01f) {
			rZ  = GlobalRand.floatRange(-getSpawnRangeZ(), getSpawnRangeZ());
		}

		// Additional setup of particles
		// we could do random velocities here, etc.
		p.modifyPosition(rX, rY, rZ);

		p.alive = true;
	}

	// can be overridden in a child class to provide different values
	protected float getSpawnRangeX() {
		return spawnRangeX;
	}

	protected float getSpawnRangeY() {
		return spawnRangeY;
	}

	protected float getSpawnRangeZ() {
		return spawnRangeZ;
	}
}
