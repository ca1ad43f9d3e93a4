/*
 * Starts the game on top of GameMain: after the base onCreate has built the game view and started
 * the engine, it loads the saves, the services and the sound ids into Definition, then makes the
 * title the current surface and builds its screen. The activity's start, stop, result and destroy
 * events are passed on to GameCenter, and the destroy event also to ShareMessage.
 */
package com.ralrevex.equaltoten;

import Sources.GameMain;
import Sources.Sound;

import android.content.Intent;
import android.os.Bundle;

import code.Definition;
import code.Share.ShareMessage;
import code.SurfaceTitle;
import code.System.GameCenter;
import code.System.SaveGame;

/**
 * The launcher: loads the saves, the services and the sound effects, then opens the title.
 */
public class MainActivity extends GameMain {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run first: it stores the context and starts the engine on the game view, and
		// CreateScreen below relies on both when the title surface loads its resources and creates
		// layers.
		super.onCreate(savedInstanceState);
		SaveGame.LoadSystem();
		GameCenter.Init_Resources(this);
		ShareMessage.Init_Resources(this, savedInstanceState);

		// Each Load returns the id that Sound.Play takes; the first call also builds the one
		// shared pool.
		Definition.pSoundToggle = Sound.Load(this, R.raw.sound_toggle);
		Definition.pSoundTouch = Sound.Load(this, R.raw.sound_touch);
		Definition.pSoundNew = Sound.Load(this, R.raw.sound_new);
		Definition.pSoundError = Sound.Load(this, R.raw.sound_error);
		Definition.pSoundSelect = Sound.Load(this, R.raw.sound_select);
		Definition.pSoundDisappear = Sound.Load(this, R.raw.sound_disappear);
		Definition.pSoundCountdown1 = Sound.Load(this, R.raw.sound_countdown1);
		Definition.pSoundCountdown2 = Sound.Load(this, R.raw.sound_countdown2);
		Definition.pSoundChange = Sound.Load(this, R.raw.sound_change);
		Definition.pSoundBest = Sound.Load(this, R.raw.sound_best);

		// The surface must be set here, before onResume posts the frame loop and before any
		// onPause, because both call into the current surface.
		SetCurrentSurface(new SurfaceTitle());
		CreateScreen();
	}

	@Override
	protected void onStart() {
		super.onStart();
		GameCenter.onStart(this);
	}

	@Override
	protected void onStop() {
		GameCenter.onStop();
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GameCenter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		GameCenter.Free_Resources();
		ShareMessage.Free_Resources();
		super.onDestroy();
	}
}
